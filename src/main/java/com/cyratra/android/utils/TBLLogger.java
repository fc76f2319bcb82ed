package com.cyratra.android.utils;

import android.util.Log;

/**
 * The content-recommendation SDK's log: writes to Logcat what is at or above the level that the
 * manifest config sets (android.util.Log priorities; ERROR until set).
 */
public final class TBLLogger {

    private static volatile int sLogLevel = Log.ERROR;

    private TBLLogger() {
    }

    public static void setLogLevel(int logLevel) {
        sLogLevel = logLevel;
    }

    private static boolean isLoggable(int priority) {
        return priority >= sLogLevel;
    }

    public static void v(String tag, String message) {
        if (isLoggable(Log.VERBOSE)) Log.v(tag, message);
    }

    public static void d(String tag, String message) {
        if (isLoggable(Log.DEBUG)) Log.d(tag, message);
    }

    public static void i(String tag, String message) {
        if (isLoggable(Log.INFO)) Log.i(tag, message);
    }

    public static void w(String tag, String message) {
        if (isLoggable(Log.WARN)) Log.w(tag, message);
    }

    public static void e(String tag, String message) {
        if (isLoggable(Log.ERROR)) Log.e(tag, message);
    }

    public static void e(String tag, String message, Throwable throwable) {
        if (isLoggable(Log.ERROR)) Log.e(tag, message, throwable);
    }

    /** Logs at debug level: a message worth a log line only while debugging. */
    public static void toLogOrNotToLog(String tag, String message) {
        d(tag, message);
    }
}
