package com.datadog.trace.util;

import android.util.Log;

/**
 * The uncaught-exception handler for pool threads: logs the failure so that one failed task does not go unseen.
 */
public final class PoolThreadExceptionHandler implements Thread.UncaughtExceptionHandler {
    @Override
    public final void uncaughtException(Thread thread, Throwable throwable) {
        Log.e("ThreadPool", "Uncaught exception in " + thread.getName(), throwable);
    }
}
