/*
 * Refreshes an ad group view's text whenever the player reports a content change, reading the
 * player from the view on each call. The refresh is skipped when the view has no player, or when
 * the player's current break is a live in-stream HLS break, so the text is left as it was during
 * such breaks.
 */
package com.dratemex.mobile.client.android.player.ui;

import com.dratemex.mobile.client.android.mediaitemprovider.data.BreakItem;
import com.dratemex.mobile.client.android.mediaitemprovider.data.MediaItem;
import com.dratemex.mobile.client.android.mediaitemprovider.data.liveinstream.HlsLiveInStreamBreakItem;
import com.dratemex.mobile.client.android.player.VDMSPlayer;
import com.dratemex.mobile.client.android.player.VDMSPlayerImpl;
import com.dratemex.mobile.client.android.player.listeners.PlaybackStateListener;

/**
 * Refresh the ad group view when the content changes, except during live in-stream breaks
 */
public final class AdGroupContentListener implements PlaybackStateListener {
    public final AdGroupControlView adGroupView;

    public AdGroupContentListener(AdGroupControlView adGroupView) {
        this.adGroupView = adGroupView;
    }

    @Override
    public final void onContentChanged(int reason, MediaItem mediaItem, BreakItem currentBreak) {
        VDMSPlayer player = this.adGroupView.player;
        // The cast requires every player attached to the view to be a VDMSPlayerImpl; any other
        // player type throws ClassCastException here.
        if (player == null || ((VDMSPlayerImpl) player).getCurrentBreak() instanceof HlsLiveInStreamBreakItem) {
            return;
        }
        adGroupView.updateText();
    }
}
