/*
 * Packs a target, an int index and a long value into a no-argument function whose mode picks what
 * invoke does: modes 0 and 1 pass them to dispatch methods on SafeExoPlayerListenerAdapter, any
 * other mode works on an object from okhttp's http2 package.
 */
package com.dratemex.mobile.client.android.player;

import java.io.IOException;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import okhttp3.internal.http2.ErrorCode;

public final class PlayerLongTask implements Function0 {
    public final int mode;
    public final Object target;
    public final long value;
    public final int index;

    /**
     * This constructor always sets mode 0, the video frame processing offset dispatch.
     */
    public PlayerLongTask(SafeExoPlayerListenerAdapter adapter, int index, long value) {
        this.mode = 0;
        this.target = adapter;
        this.value = value;
        this.index = index;
    }

    public PlayerLongTask(Object target, int index, int mode, long value) {
        this.mode = mode;
        this.target = target;
        this.index = index;
        this.value = value;
    }

    @Override
    public final Object invoke() {
        // target is cast on invoke, not at construction, so a target of the wrong type for the
        // mode throws ClassCastException only when the task runs.
        switch (this.mode) {
            case 0:
                return SafeExoPlayerListenerAdapter.dispatchVideoFrameProcessingOffset((SafeExoPlayerListenerAdapter) this.target, this.index, this.value);
            case 1:
                return SafeExoPlayerListenerAdapter.dispatchDroppedFrames((SafeExoPlayerListenerAdapter) this.target, this.index, this.value);
            default:
                okhttp3.internal.http2.m connection = (okhttp3.internal.http2.m) this.target;
                int index = this.index;
                long value = this.value;
                try {
                    connection.w.j(index, value);
                    return Unit.a;
                } catch (IOException e) {
                    ErrorCode errorCode = ErrorCode.PROTOCOL_ERROR;
                    connection.a(errorCode, errorCode, e);
                    return Unit.a;
                }
        }
    }
}
