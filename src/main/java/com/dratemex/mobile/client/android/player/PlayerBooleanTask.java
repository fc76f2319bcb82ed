/*
 * Binds an adapter and a boolean into a no-argument function that calls one static dispatch method
 * on SafeExoPlayerListenerAdapter and returns its result.
 */
package com.dratemex.mobile.client.android.player;

import kotlin.jvm.functions.Function0;

public final class PlayerBooleanTask implements Function0 {
    public final int mode;
    public final SafeExoPlayerListenerAdapter adapter;
    public final boolean flag;

    public PlayerBooleanTask(SafeExoPlayerListenerAdapter adapter, boolean flag, int i) {
        this.mode = i;
        this.adapter = adapter;
        this.flag = flag;
    }

    @Override
    public final Object invoke() {
        // Mode 0 dispatches the shuffle mode change; any other mode, with no range check,
        // dispatches the loading change.
        switch (this.mode) {
            case 0:
                return SafeExoPlayerListenerAdapter.dispatchShuffleModeEnabledChanged(this.adapter, this.flag);
            default:
                return SafeExoPlayerListenerAdapter.dispatchIsLoadingChanged(this.adapter, this.flag);
        }
    }
}
