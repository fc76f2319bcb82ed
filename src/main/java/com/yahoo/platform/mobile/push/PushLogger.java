package com.yahoo.platform.mobile.push;

import android.util.Log;

/**
 * Log of the GCM receiver, with android.util.Log's levels.
 */
public final class PushLogger {
    public static int logLevel = Log.INFO;

    private PushLogger() {}

    public static void info(String tag, String msg) {
        if (logLevel <= Log.INFO) Log.i(tag, msg);
    }
}
