package com.yahoo.mobile.client.share.search.util;

/** The search screens' debug log. */
public final class LogUtils {
    private LogUtils() {
    }

    public static void d(String tag, String message) {
        Logger.debug(tag, message);
    }
}
