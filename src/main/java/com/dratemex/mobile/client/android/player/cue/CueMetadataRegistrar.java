package com.dratemex.mobile.client.android.player.cue;

import androidx.compose.foundation.layout.s0;

import androidx.media3.exoplayer.ExoPlayer;

public final class CueMetadataRegistrar extends s0 {

    public static final int NO_FLAGS = 0;

    public final ExoPlayer player;

    public final Id3MetadataListener metadataListener;

    public CueMetadataRegistrar(final ExoPlayer player) {
        super(14);
        this.player = player;
        this.metadataListener = new Id3MetadataListener(this);
        player.addListener(metadataListener);
    }
}
