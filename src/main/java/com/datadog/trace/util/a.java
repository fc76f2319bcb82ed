package com.datadog.trace.util;

import android.util.Log;

/**
 * The app's own uncaught-exception handler for pool threads (the shrinker placed it in this
 * package): logs the failure so that one failed task does not go unseen.
 */
public final class a implements Thread.UncaughtExceptionHandler {
    @Override
    public final void uncaughtException(Thread thread, Throwable throwable) {
        Log.e("ThreadPool", "Uncaught exception in " + thread.getName(), throwable);
    }
}
