package com.yahoo.mobile.client.share.util;

/**
 * The shared client library's checks of values.
 */
public final class CheckUtils {
    private CheckUtils() {
    }

    /** Whether the text is null or has no characters. */
    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }
}
