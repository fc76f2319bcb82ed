/*
 * Binds an adapter and the value held in decoderCounters into a no-argument function that calls a
 * static dispatch method on SafeExoPlayerListenerAdapter and returns its result.
 */
package com.dratemex.mobile.client.android.player;

import androidx.media3.exoplayer.d;

import kotlin.jvm.functions.Function0;

public final class PlayerDecoderTask implements Function0 {
    public final int mode;
    public final SafeExoPlayerListenerAdapter adapter;
    public final d decoderCounters;

    public PlayerDecoderTask(SafeExoPlayerListenerAdapter adapter, d decoderCounters, int i) {
        this.mode = i;
        this.adapter = adapter;
        this.decoderCounters = decoderCounters;
    }

    @Override
    public final Object invoke() {
        // Mode 0 dispatches video-disabled; every other mode, negative ones included, dispatches
        // video-enabled.
        switch (this.mode) {
            case 0:
                return SafeExoPlayerListenerAdapter.dispatchVideoDisabled(this.adapter, this.decoderCounters);
            default:
                return SafeExoPlayerListenerAdapter.dispatchVideoEnabled(this.adapter, this.decoderCounters);
        }
    }
}
