/*
 * Wraps a deferred call into SafeExoPlayerListenerAdapter as a Kotlin Function0, so a load
 * callback can run later when the function is invoked. The constructor captures the adapter, an
 * index, a media source and two info objects. invoke picks the static dispatcher by mode: 0 goes
 * to dispatchLoadCanceled and any other value goes to dispatchLoadCompleted. The dispatcher's
 * return value is passed back unchanged.
 */
package com.dratemex.mobile.client.android.player;

import kotlin.jvm.functions.Function0;

public final class AdapterSourceInvoker implements Function0 {
    public final int mode;
    public final SafeExoPlayerListenerAdapter adapter;
    public final int index;
    public final androidx.media3.exoplayer.source.b0 mediaSource;
    public final androidx.media3.exoplayer.source.s streamInfo;
    public final androidx.media3.exoplayer.source.x loadEventInfo;

    public AdapterSourceInvoker(SafeExoPlayerListenerAdapter adapter, int index, androidx.media3.exoplayer.source.b0 mediaSource, androidx.media3.exoplayer.source.s streamInfo, androidx.media3.exoplayer.source.x loadEventInfo, int mode) {
        this.adapter = adapter;
        this.streamInfo = streamInfo;
        this.loadEventInfo = loadEventInfo;
        this.index = index;
        this.mediaSource = mediaSource;
        this.mode = mode;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        // Only 0 is singled out; 1 or any other mode, including a negative one, lands in the
        // completed branch.
        switch (mode) {
            case 0:
                androidx.media3.exoplayer.source.s streamInfo = this.streamInfo;
                androidx.media3.exoplayer.source.x loadEventInfo2 = this.loadEventInfo;
                return SafeExoPlayerListenerAdapter.dispatchLoadCanceled(adapter, index, mediaSource, streamInfo, loadEventInfo2);
            default:
                androidx.media3.exoplayer.source.s streamInfo2 = this.streamInfo;
                androidx.media3.exoplayer.source.x loadEventInfo3 = this.loadEventInfo;
                return SafeExoPlayerListenerAdapter.dispatchLoadCompleted(adapter, index, mediaSource, streamInfo2, loadEventInfo3);
        }
    }
}
