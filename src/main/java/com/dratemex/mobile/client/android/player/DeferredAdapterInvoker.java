/*
 * Defers one of two SafeExoPlayerListenerAdapter dispatches behind a Kotlin Function0 and passes
 * the captured index along. Mode 0 calls dispatchRepeatModeChanged and any other mode calls
 * dispatchPlaybackStateChanged; the result is returned unchanged.
 */
package com.dratemex.mobile.client.android.player;

import kotlin.jvm.functions.Function0;

public final class DeferredAdapterInvoker implements Function0 {
    public final int mode;
    public final SafeExoPlayerListenerAdapter adapter;
    public final int index;

    public DeferredAdapterInvoker(SafeExoPlayerListenerAdapter adapter, int index, int mode) {
        this.mode = mode;
        this.adapter = adapter;
        this.index = index;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (mode) {
            case 0:
                return SafeExoPlayerListenerAdapter.dispatchRepeatModeChanged(adapter, index);
            default:
                return SafeExoPlayerListenerAdapter.dispatchPlaybackStateChanged(adapter, index);
        }
    }
}
