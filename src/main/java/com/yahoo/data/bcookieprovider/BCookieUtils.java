package com.yahoo.data.bcookieprovider;

import android.util.Log;

/**
 * Helpers of the bcookie provider and the tracker that shares it.
 */
public final class BCookieUtils {
    private BCookieUtils() {}

    public static void logDebug(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void logError(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void logWarning(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static void logException(String tag, String msg, Throwable t) {
        Log.e(tag, msg, t);
    }
}
