package com.yahoo.platform.mobile.push;

import android.util.Log;

/**
 * Log of the messaging services; logLevel takes android.util.Log's levels, and a message is
 * written when its level is at least logLevel.
 */
public final class PushLog {
    public static int logLevel = Log.INFO;

    private PushLog() {}

    public static void debug(String tag, String msg) {
        if (logLevel <= Log.DEBUG) Log.d(tag, msg);
    }

    public static void info(String tag, String msg) {
        if (logLevel <= Log.INFO) Log.i(tag, msg);
    }

    public static void warn(String tag, String msg) {
        if (logLevel <= Log.WARN) Log.w(tag, msg);
    }
}
