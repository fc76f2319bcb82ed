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

    /** The yuid mapping's key for a user, the key under which the transport looks up its etag. */
    public static String toYuidKey(String yuid) {
        return StringUtils.encode(yuid);
    }

    /** The user id of a Y cookie value, as the transport reads it. */
    public static String yuidFromCookie(String cookieValue) {
        return StringUtils.parseCookieValue(cookieValue);
    }
}
