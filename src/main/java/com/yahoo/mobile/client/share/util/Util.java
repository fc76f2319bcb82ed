/*
 * Null-safe emptiness checks where null counts as empty; isNullOrEmpty only narrows isEmpty to
 * strings, so both give the same answer for any string.
 */
package com.yahoo.mobile.client.share.util;

import java.util.Collection;
import java.util.Map;

/** Emptiness checks of maps, collections and strings. */
public final class Util {
    private Util() {}

    public static boolean isEmpty(Map<?, ?> map) {
        return map == null || map.isEmpty();
    }

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    public static boolean isEmpty(CharSequence s) {
        return s == null || s.length() == 0;
    }

    public static boolean isNullOrEmpty(String s) {
        return isEmpty(s);
    }
}
