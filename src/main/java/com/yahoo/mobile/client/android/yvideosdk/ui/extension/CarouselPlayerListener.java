/*
 * Reacts to player UI events for a carousel of inline videos held by InlineVideoPlayerManager.
 * When a video starts playing, it records which carousel position plays and reports a lightbox or
 * windowed experience to the player. When a video completes, it smooth-scrolls to the next
 * position and clears the recorded index, so the scroll happens once per play.
 */
package com.yahoo.mobile.client.android.yvideosdk.ui.extension;

import android.content.Context;

import com.dratemex.mobile.client.android.analytics.events.playerui.ExperienceUpdateEvent;
import com.dratemex.mobile.client.android.player.VDMSPlayer;
import com.dratemex.mobile.client.android.player.ui.PlayerView;
import com.dratemex.mobile.client.android.player.VDMSPlayerImpl;
import com.dratemex.mobile.client.android.player.ui.PlayerUiListener;

public final class CarouselPlayerListener implements PlayerUiListener {
    public final InlineVideoPlayerManager manager;

    public CarouselPlayerListener(InlineVideoPlayerManager inlineVideoPlayerManager) {
        this.manager = inlineVideoPlayerManager;
    }

    @Override // com.dratemex.mobile.client.android.player.ui.PlayerUiListener
    public final void onPlayComplete() {
        InlineVideoPlayerManager inlineVideoPlayerManager = this.manager;
        // ignoreScroll suppresses the auto-advance and leaves currentIndex as it was.
        if (inlineVideoPlayerManager.ignoreScroll) {
            return;
        }
        int i = inlineVideoPlayerManager.currentIndex;
        int i2 = i + 1;
        // -1 means no playing position is recorded. The next index must also be below itemCount -
        // 1: with 5 items, index 2 scrolls to 3, while index 3 stays put.
        if (i == -1 || i2 >= inlineVideoPlayerManager.adapter.getItemCount() - 1) {
            return;
        }
        Context context = inlineVideoPlayerManager.container.getContext();
        androidx.recyclerview.widget.RecyclerView.SmoothScroller smoothScroller = new androidx.recyclerview.widget.LinearSmoothScroller(context);
        smoothScroller.setTargetPosition(i2);
        inlineVideoPlayerManager.layoutManager.startSmoothScroll(smoothScroller);
        // Clearing the index makes a second completion before the next onPlaying return early
        // instead of scrolling again.
        inlineVideoPlayerManager.currentIndex = -1;
    }

    @Override // com.dratemex.mobile.client.android.player.ui.PlayerUiListener
    public final void onPlaying() {
        InlineVideoPlayerManager inlineVideoPlayerManager = this.manager;
        inlineVideoPlayerManager.currentIndex = inlineVideoPlayerManager.findPlayingPosition();
        PlayerView playerView = inlineVideoPlayerManager.getPlayerView();
        VDMSPlayer player = playerView != null ? playerView.getPlayer() : null;
        // Without a player, no event is posted; otherwise index 0 or -1 reports the windowed mode,
        // and only a position above 0 reports lightbox mode.
        if (player != null) {
            ((VDMSPlayerImpl) player).postTelemetryEvent(inlineVideoPlayerManager.currentIndex > 0 ? new ExperienceUpdateEvent(ExperienceUpdateEvent.ExperienceMode.LIGHT_BOX_EXP_MODE.getMode()) : new ExperienceUpdateEvent(ExperienceUpdateEvent.ExperienceMode.WINDOWED_EXP_MODE.getMode()));
        }
    }
}
