package com.flurry.android.impl.ads.core.log;

import android.util.Log;

/**
 * The ads SDK's log: each call names an android.util.Log priority (or uses the one in its name)
 * and goes to Logcat.
 */
public final class Flog {

    private Flog() {
    }

    /** Logs at the given android.util.Log priority. */
    public static void p(int priority, String tag, String message) {
        Log.println(priority, tag, message);
    }

    public static void p(int priority, String tag, String message, Throwable throwable) {
        Log.println(priority, tag, message + '\n' + Log.getStackTraceString(throwable));
    }

    public static void v(String tag, String message) {
        p(Log.VERBOSE, tag, message);
    }

    public static void d(String tag, String message) {
        p(Log.DEBUG, tag, message);
    }

    public static void i(String tag, String message) {
        p(Log.INFO, tag, message);
    }

    public static void w(String tag, String message) {
        p(Log.WARN, tag, message);
    }

    public static void e(String tag, String message) {
        p(Log.ERROR, tag, message);
    }

    public static void e(String tag, String message, Throwable throwable) {
        p(Log.ERROR, tag, message, throwable);
    }
}
