package com.dratemex.mobile.client.android.player.cue;

import androidx.compose.foundation.layout.s0;

import com.doublesymmetry.kotlinaudio.players.d;

public final class CueMetadataRegistrar extends s0 {

    public static final int NO_FLAGS = 0;

    public final d player;

    public final Id3MetadataListener metadataListener;

    public CueMetadataRegistrar(final d player) {
        super(14);
        this.player = player;
        this.metadataListener = new Id3MetadataListener(this);
        player.Q0(metadataListener);
    }
}
