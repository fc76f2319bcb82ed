package com.yahoo.mobile.client.share.logging;

/**
 * The shared client library's logger under the names the video SDK calls: each call goes to
 * {@link Log}, at the level its name gives.
 */
public final class Logger {

    private Logger() {
    }

    public static void debug(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void d(String tag, String msg, Throwable throwable) {
        Log.d(tag, msg + "\n" + android.util.Log.getStackTraceString(throwable));
    }

    public static void e(String tag, String msg) {
        android.util.Log.e(tag, msg);
    }
}
