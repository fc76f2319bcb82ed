/*
 * Binds an adapter, a window index and two media-source values into a no-argument function that
 * forwards them to one static dispatch method on SafeExoPlayerListenerAdapter and returns its
 * result.
 */
package com.dratemex.mobile.client.android.player;

import androidx.media3.exoplayer.source.b0;
import androidx.media3.exoplayer.source.x;

import kotlin.jvm.functions.Function0;

public final class PlayerMediaLoadTask implements Function0 {
    public final int mode;
    public final SafeExoPlayerListenerAdapter adapter;
    public final int index;
    public final b0 mediaPeriodId;
    public final x mediaLoadData;

    public PlayerMediaLoadTask(SafeExoPlayerListenerAdapter adapter, int index, b0 mediaPeriodId, x mediaLoadData, int i) {
        this.mode = i;
        this.adapter = adapter;
        this.index = index;
        this.mediaPeriodId = mediaPeriodId;
        this.mediaLoadData = mediaLoadData;
    }

    @Override
    public final Object invoke() {
        // Mode 0 dispatches a downstream format change; any other mode dispatches an upstream
        // discard, with the same four arguments in the same order.
        switch (this.mode) {
            case 0:
                return SafeExoPlayerListenerAdapter.dispatchDownstreamFormatChanged(this.adapter, this.index, this.mediaPeriodId, this.mediaLoadData);
            default:
                return SafeExoPlayerListenerAdapter.dispatchUpstreamDiscarded(this.adapter, this.index, this.mediaPeriodId, this.mediaLoadData);
        }
    }
}
