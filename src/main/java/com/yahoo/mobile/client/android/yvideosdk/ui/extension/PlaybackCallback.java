package com.yahoo.mobile.client.android.yvideosdk.ui.extension;

import android.support.v4.media.session.k;

import com.dratemex.mobile.client.android.player.VDMSPlayer;
import com.dratemex.mobile.client.android.player.ui.PlayerView;
import com.dratemex.mobile.client.android.player.ui.u2;
import com.dratemex.mobile.client.android.player.z0;

public final class PlaybackCallback extends k {
    public final InlineVideoPlayerManager manager;

    public PlaybackCallback(InlineVideoPlayerManager inlineVideoPlayerManager) {
        super(0);
        this.manager = inlineVideoPlayerManager;
    }

    @Override // android.support.v4.media.session.k
    public final void D() {
        InlineVideoPlayerManager inlineVideoPlayerManager = this.manager;
        PlayerView playerView = inlineVideoPlayerManager.getPlayerView();
        VDMSPlayer player = playerView != null ? playerView.getPlayer() : null;
        // With no player attached, only the recorded state changes.
        if (player != null) {
            ((z0) player).R();
            inlineVideoPlayerManager.playbackPolicy.getClass();
            u2.b(player, false);
        }
        // State 2 is recorded even when no player was found.
        inlineVideoPlayerManager.setPlaybackState(2);
    }

    @Override // android.support.v4.media.session.k
    public final void G() {
        InlineVideoPlayerManager inlineVideoPlayerManager = this.manager;
        PlayerView playerView = inlineVideoPlayerManager.getPlayerView();
        VDMSPlayer player = playerView != null ? playerView.getPlayer() : null;
        if (player != null) {
            z0 playerImpl = (z0) player;
            // When the condition on E() holds, playback is rewound to 0 before it restarts.
            if (playerImpl.E().w()) {
                playerImpl.a0(0L);
            }
            playerImpl.S();
            inlineVideoPlayerManager.playbackPolicy.getClass();
            u2.b(player, true);
        }
        // State 3 is recorded whether or not a player exists.
        inlineVideoPlayerManager.setPlaybackState(3);
    }
}
