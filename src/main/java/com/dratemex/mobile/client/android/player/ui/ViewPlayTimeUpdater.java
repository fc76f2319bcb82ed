/*
 * Play-time listener shared by several control views, which picks its behaviour from the kind
 * given at construction. Kind 0 refreshes a LiveBadgeControlView, 1 a PlayTimeControlView, 2 a
 * SeekBarControlView and 3 a SkippableAdControlView. Any other kind refreshes the live badge view
 * imported from the unifiedplayer package. The target is cast to the matching class on each tick,
 * so a kind paired with the wrong view throws ClassCastException. Kind 0 and the default case also
 * run the adapter's base handling first.
 */
package com.dratemex.mobile.client.android.player.ui;

import android.content.res.Resources;
import android.view.View;

import com.dratemex.mobile.client.android.mediaitemprovider.data.BreakItem;
import com.dratemex.mobile.client.android.mediaitemprovider.data.InteractionConfig;
import com.dratemex.mobile.client.android.mediaitemprovider.data.liveinstream.HlsLiveInStreamBreakItem;
import com.dratemex.mobile.client.android.player.VDMSPlayer;
import com.dratemex.mobile.client.android.player.VDMSPlayerImpl;
import com.dratemex.mobile.client.android.player.listeners.PlayTimeAdapter;
import com.dratemex.mobile.client.android.unifiedplayer.ui.YahooLiveBadgeControlView;

import java.util.concurrent.TimeUnit;

public final class ViewPlayTimeUpdater extends PlayTimeAdapter {
    /**
     * Chooses the switch case and must agree with the runtime class of target.
     */
    public final int kind;
    public final View target;

    public ViewPlayTimeUpdater(View view, int i) {
        this.kind = i;
        this.target = view;
    }

    @Override // com.dratemex.mobile.client.android.player.listeners.PlayTimeAdapter
    public final void onPlayTimeChanged(long j, long j2) {
        switch (this.kind) {
            case 0: {
                super.onPlayTimeChanged(j, j2);
                LiveBadgeControlView liveBadgeControlView = (LiveBadgeControlView) this.target;
                VDMSPlayer vDMSPlayer3 = liveBadgeControlView.getPlayer();
                // Live state is refreshed only when the badge has a player.
                if (vDMSPlayer3 != null) {
                    liveBadgeControlView.updateLiveState(vDMSPlayer3);
                }
                return;
            }
            case 1: {
                PlayTimeControlView playTimeControlView = (PlayTimeControlView) this.target;
                VDMSPlayer currentPlayer = playTimeControlView.player;
                if (currentPlayer != null) {
                    // The player is cast to VDMSPlayerImpl, so any other VDMSPlayer implementation
                    // throws here.
                    VDMSPlayerImpl playerImpl = (VDMSPlayerImpl) currentPlayer;
                    // During an HLS live in-stream break, visibility is left as it is. Otherwise
                    // the view hides for live content and shows for other content.
                    if (!(playerImpl.getCurrentBreak() instanceof HlsLiveInStreamBreakItem)) {
                        VDMSPlayer vDMSPlayer = playTimeControlView.player;
                        if (vDMSPlayer != null) {
                            playTimeControlView.setVisibility(((VDMSPlayerImpl) vDMSPlayer).isLiveContent() ? View.GONE : View.VISIBLE);
                        }
                    }
                    // While a seek is in progress, the seek listener drives the text, so the tick
                    // skips its update and leaves the dragged time in place. The time shown is the
                    // player's playhead, not j.
                    if (!playTimeControlView.seekListener.seeking) {
                        playTimeControlView.updateTime(playerImpl.getPlayheadPosition(), j2);
                    }
                }
                return;
            }
            case 2: {
                SeekBarControlView seekBarControlView = (SeekBarControlView) this.target;
                VDMSPlayer seekBarPlayer = seekBarControlView.player;
                if (seekBarPlayer != null) {
                    VDMSPlayerImpl playerImpl = (VDMSPlayerImpl) seekBarPlayer;
                    // The seek bar is hidden for live content but still receives progress below.
                    seekBarControlView.setVisibility(playerImpl.isLiveContent() ? View.GONE : View.VISIBLE);
                    // The int casts truncate, so millisecond values above Integer.MAX_VALUE, about
                    // 24.8 days, do not fit.
                    seekBarControlView.updateProgress((int) j, (int) j2);
                    // Secondary progress is the playhead position plus the buffered duration.
                    seekBarControlView.setSecondaryProgress((int) (playerImpl.getPlayheadPosition() + playerImpl.getBufferedDuration()));
                }
                return;
            }
            case 3: {
                SkippableAdControlView skippableAdControlView = (SkippableAdControlView) this.target;
                // Each tick starts with the button hidden and not clickable. It is shown again
                // only when every check below passes.
                skippableAdControlView.setVisibility(View.GONE);
                skippableAdControlView.setOnClickListener(null);
                VDMSPlayer adPlayer = skippableAdControlView.player;
                // A player is required, and the duration j2 must exceed the position j; at or past
                // the end the button stays hidden.
                if (adPlayer != null && j2 > j) {
                    BreakItem currentBreak = ((VDMSPlayerImpl) adPlayer).getCurrentBreak();
                    // Clears any skip icon left from an earlier tick before deciding what to show.
                    skippableAdControlView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    if (currentBreak != null) {
                        InteractionConfig interactionConfig = currentBreak.getInteractionConfig();
                        if (interactionConfig != null) {
                            float threshold = interactionConfig.getThreshold();
                            // With no break, no interaction config, or a threshold of zero or
                            // less, the button stays hidden.
                            if (threshold > 0.0f) {
                                // The threshold is in seconds, so 5.0 becomes 5000 ms.
                                long thresholdMs = (long) (threshold * 1000L);
                                if (j < thresholdMs) {
                                    Object[] objArr = new Object[1];
                                    // Whole seconds are truncated and then 1 is added, so the
                                    // countdown never shows 0. For example, at j = 3200 with a
                                    // 5000 ms threshold, 1800 ms remain, which gives 1 + 1 = 2.
                                    long secondsLeft = TimeUnit.MILLISECONDS.toSeconds(thresholdMs - j) + 1L;
                                    Resources resources = skippableAdControlView.getResources();
                                    objArr[0] = secondsLeft;
                                    skippableAdControlView.setText(resources.getString(ResourceStrings.vdms_skip_ad_in, objArr));
                                    skippableAdControlView.setVisibility(View.VISIBLE);
                                } else {
                                    skippableAdControlView.setText(ResourceStrings.vdms_skip_ad);
                                    skippableAdControlView.setCompoundDrawablesWithIntrinsicBounds(0, 0, DrawableIds.ic_skip_next, 0);
                                    skippableAdControlView.setVisibility(View.VISIBLE);
                                    // Once j reaches the threshold, the button gets the skip text
                                    // and icon and becomes clickable through a
                                    // ControlClickListener built with this view and 27.
                                    skippableAdControlView.setOnClickListener(new androidx.media3.ui.ControlClickListener(skippableAdControlView, 27));
                                }
                            }
                        }
                    }
                }
                return;
            }
            default: {
                super.onPlayTimeChanged(j, j2);
                YahooLiveBadgeControlView yahooLiveBadgeControlView = (YahooLiveBadgeControlView) this.target;
                // getPlayer's result is passed on even when it is null.
                yahooLiveBadgeControlView.updateVisibility(yahooLiveBadgeControlView.getPlayer());
                return;
            }
        }
    }
}
