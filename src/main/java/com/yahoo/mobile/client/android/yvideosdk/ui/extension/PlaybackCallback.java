/*
 * Answers media session pause and play requests by driving the player inside
 * InlineVideoPlayerManager's view, then setting the manager's playback state to 2 on pause and 3
 * on play. The player is paused or started before ListenerHolder's listening flag is changed for
 * it.
 */
package com.yahoo.mobile.client.android.yvideosdk.ui.extension;

import android.support.v4.media.session.MediaSessionCompat;

import com.dratemex.mobile.client.android.player.VDMSPlayer;
import com.dratemex.mobile.client.android.player.ui.PlayerView;
import com.dratemex.mobile.client.android.player.VDMSPlayerImpl;
import com.dratemex.mobile.client.android.player.ui.ListenerHolder;

public final class PlaybackCallback extends MediaSessionCompat.Callback {
    public final InlineVideoPlayerManager manager;

    public PlaybackCallback(InlineVideoPlayerManager inlineVideoPlayerManager) {
        this.manager = inlineVideoPlayerManager;
    }

    @Override
    public final void onPause() {
        InlineVideoPlayerManager inlineVideoPlayerManager = this.manager;
        PlayerView playerView = inlineVideoPlayerManager.getPlayerView();
        VDMSPlayer player = playerView != null ? playerView.getPlayer() : null;
        if (player != null) {
            ((VDMSPlayerImpl) player).pause();
            // getClass throws NullPointerException when the manager has no playback policy, and by
            // then the player is already paused.
            inlineVideoPlayerManager.playbackPolicy.getClass();
            ListenerHolder.setListening(player, false);
        }
        // This is set even when there is no player view or player, so the session state changes
        // regardless.
        inlineVideoPlayerManager.setPlaybackState(2);
    }

    @Override
    public final void onPlay() {
        InlineVideoPlayerManager inlineVideoPlayerManager = this.manager;
        PlayerView playerView = inlineVideoPlayerManager.getPlayerView();
        VDMSPlayer player = playerView != null ? playerView.getPlayer() : null;
        if (player != null) {
            VDMSPlayerImpl playerImpl = (VDMSPlayerImpl) player;
            // When the engine state says the item completed, playback is rewound to 0 before it restarts.
            if (playerImpl.getEngineState().w()) {
                playerImpl.seekTo(0L);
            }
            playerImpl.play();
            // Same null-policy check as in onPause, here made after play has already started.
            inlineVideoPlayerManager.playbackPolicy.getClass();
            ListenerHolder.setListening(player, true);
        }
        inlineVideoPlayerManager.setPlaybackState(3);
    }
}
