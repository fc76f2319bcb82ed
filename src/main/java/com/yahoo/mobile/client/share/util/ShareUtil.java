package com.yahoo.mobile.client.share.util;

/**
 * Checks shared by the client library's widgets.
 */
public final class ShareUtil {
    /** The value a setting has when none is given. */
    public static final int DEFAULT_VALUE = -1;

    private ShareUtil() {
    }

    public static boolean isEmpty(Object value) {
        return value == null;
    }
}
