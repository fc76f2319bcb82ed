/*
 * Defers one of two actions behind a Function0, chosen by mode. Mode 0 passes streamId and
 * byteCount to SafeExoPlayerListenerAdapter.dispatchSurfaceSizeChanged. Any other mode treats
 * target as an OkHttp HTTP/2 connection and calls h on its w field with the two ints and true.
 */
package com.dratemex.mobile.client.android.player;

import java.io.IOException;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import okhttp3.internal.http2.ErrorCode;

public final class Http2DataWriteTask implements Function0 {
    public final int mode;
    public final Object target;
    public final int streamId;
    public final int byteCount;

    public Http2DataWriteTask(int streamId, Object target, int byteCount, int mode) {
        this.mode = mode;
        this.target = target;
        this.streamId = streamId;
        this.byteCount = byteCount;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        int mode = this.mode;
        Object target = this.target;
        int streamId = this.streamId;
        int byteCount = this.byteCount;
        switch (mode) {
            case 0:
                return SafeExoPlayerListenerAdapter.dispatchSurfaceSizeChanged((SafeExoPlayerListenerAdapter) target, streamId, byteCount);
            default:
                okhttp3.internal.http2.m connection = (okhttp3.internal.http2.m) target;
                try {
                    connection.w.h(streamId, byteCount, true);
                    return Unit.a;
                } catch (IOException e) {
                    ErrorCode errorCode = ErrorCode.PROTOCOL_ERROR;
                    connection.a(errorCode, errorCode, e);
                    return Unit.a;
                }
        }
    }
}
