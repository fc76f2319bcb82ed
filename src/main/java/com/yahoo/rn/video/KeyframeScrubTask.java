/*
 * Runnable that extracts a keyframe through VideoScrubber and passes the outcome to the callback
 * exactly once per run, whether the decode succeeds or fails.
 */
package com.yahoo.rn.video;

import android.util.Log;

import com.facebook.react.bridge.ReactApplicationContext;

import kotlin.jvm.functions.Function1;

/**
 * Decodes a scrub keyframe and hands the result, or null when decoding
 * failed, to the callback.
 */
public final class KeyframeScrubTask implements Runnable {
    public final ReactApplicationContext context;
    public final String source;
    public final Long positionMs;
    public final Long windowMs;
    public final String path;
    public final int maxDimension;
    public final Function1<Object, ?> callback;

    public KeyframeScrubTask(
        ReactApplicationContext context,
        String source,
        Long positionMs,
        Long windowMs,
        String path,
        int maxDimension,
        Function1<Object, ?> callback) {
        this.context = context;
        this.source = source;
        this.positionMs = positionMs;
        this.windowMs = windowMs;
        this.path = path;
        this.maxDimension = maxDimension;
        this.callback = callback;
    }

    @Override
    public void run() {
        // Starts as null so that a failed decode still reaches the callback, as null.
        OutputSpec spec = null;
        try {
            spec = VideoScrubber.extractKeyframe(context, source, positionMs, windowMs, path, maxDimension);
        } catch (Throwable t) {
            Log.w("VideoPlayerRN", "scrub keyframe: decode failed", t);
        }
        // Runs on whatever thread calls run; an exception thrown by the callback itself propagates
        // out of run.
        callback.invoke(spec);
    }
}
