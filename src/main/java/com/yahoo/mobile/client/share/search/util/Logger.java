package com.yahoo.mobile.client.share.search.util;

import com.yahoo.mobile.client.share.logging.Log;

/** The search library's log calls, written through the shared client library's log. */
public final class Logger {

    private Logger() {
    }

    public static void debug(String tag, String message) {
        Log.d(tag, message);
    }

    public static void error(String tag, String message) {
        Log.e(tag, message);
    }
}
