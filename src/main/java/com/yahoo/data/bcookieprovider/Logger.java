/*
 * Static wrappers over android.util.Log that pass the tag and message straight through. v, debug
 * and warn log at their own levels, while logError, error and logException log at error level, and
 * the last two add the throwable's stack trace.
 */
package com.yahoo.data.bcookieprovider;

import android.util.Log;

/**
 * Log of the bcookie provider and the tracker that shares it.
 */
public final class Logger {
    private Logger() {}

    public static void v(String tag, String msg) {
        Log.v(tag, msg);
    }

    public static void debug(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void warn(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static void logError(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void error(String tag, String msg, Exception e) {
        Log.e(tag, msg, e);
    }

    public static void logException(String tag, String msg, Throwable t) {
        Log.e(tag, msg, t);
    }
}
