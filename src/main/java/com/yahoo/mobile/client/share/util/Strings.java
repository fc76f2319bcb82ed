/*
 * Null-safe emptiness checks: a null text, map or array counts as empty, so callers need no
 * separate null test.
 */
package com.yahoo.mobile.client.share.util;

import java.util.Map;

/** Emptiness checks of texts, maps and arrays. */
public final class Strings {
    private Strings() {}

    public static boolean isEmpty(CharSequence s) {
        return s == null || s.length() == 0;
    }

    public static boolean isEmpty(Map<?, ?> map) {
        return map == null || map.isEmpty();
    }

    public static boolean isEmpty(Object[] array) {
        return array == null || array.length == 0;
    }
}
