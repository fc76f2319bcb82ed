package com.yahoo.android.yconfig.internal.utils;

/**
 * String helpers of the remote config SDK.
 */
public final class StringUtils {
    private StringUtils() {}

    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }
}
