/*
 * Writes to the Android log only at levels at or above logLevel. Each method compares logLevel
 * with its own android.util.Log level before writing, so raising logLevel silences the lower
 * levels.
 */
package com.yahoo.mobile.client.share.logging;

/** Log writer of the shared client library: logLevel is the lowest android.util.Log level written. */
public final class LogWriter {
    /**
     * Public and mutable, so any caller can change it at run time. With the default WARN, debug
     * and info write nothing and error still writes.
     */
    public static int logLevel = android.util.Log.WARN;

    private LogWriter() {
    }

    public static void debug(String tag, String message) {
        if (logLevel <= android.util.Log.DEBUG) {
            android.util.Log.d(tag, message);
        }
    }

    public static void info(String tag, String message) {
        if (logLevel <= android.util.Log.INFO) {
            android.util.Log.i(tag, message);
        }
    }

    public static void error(String tag, String message, Throwable error) {
        if (logLevel <= android.util.Log.ERROR) {
            android.util.Log.e(tag, message, error);
        }
    }
}
