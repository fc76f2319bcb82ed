package com.yahoo.mobile.client.crashmanager.utils;

import java.io.Closeable;
import java.io.IOException;

public final class Util {
    private Util() {}

    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    /** The string cut to at most maxLength characters; null stays null. */
    public static String truncate(int maxLength, String s) {
        return s == null || s.length() <= maxLength ? s : s.substring(0, maxLength);
    }

    public static void closeQuietly(Closeable closeable) {
        IOUtil.closeQuietly(closeable);
    }
}
