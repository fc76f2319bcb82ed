package com.yahoo.mobile.client.share.logging;

/** The shared client's debug log under the names the older app calls: each call goes to {@link Log}. */
public final class DebugLog {

    private DebugLog() {
    }

    public static void debug(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void warn(String tag, String msg) {
        Log.w(tag, msg);
    }
}
