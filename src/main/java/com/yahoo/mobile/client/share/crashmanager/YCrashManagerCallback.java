package com.yahoo.mobile.client.share.crashmanager;

/** Lets the app judge exceptions before they are reported. */
public interface YCrashManagerCallback {
    /** Whether a fatal exception logged by the app is an uncaught one. */
    boolean isUncaughtException(Throwable throwable);

    /** Whether a report of this exception would repeat one already made. */
    boolean isRedundantException(Throwable throwable, YCrashSeverity severity);
}
