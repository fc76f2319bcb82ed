package com.yahoo.android.yconfig.internal.utils;

/**
 * String helpers of the config data store: emptiness, the key under which a user's cached config
 * is mapped, and the user id that a Y cookie carries.
 */
public final class ConfigManagerUtils {
    private ConfigManagerUtils() {}

    public static boolean isEmpty(String s) {
        return StringUtils.isEmpty(s);
    }

    /** The yuid mapping's key for a user: the hash of the user id. */
    public static String toYuidKey(String yuid) {
        return StringUtils.hash(yuid);
    }

    /** The user id of a Y cookie value: the value with its URL encoding undone. */
    public static String yuidFromCookie(String cookieValue) {
        return StringUtils.decodeValue(cookieValue);
    }
}
