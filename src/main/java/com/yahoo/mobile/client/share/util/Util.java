package com.yahoo.mobile.client.share.util;

import java.util.Map;

/** Emptiness checks of maps and strings. */
public final class Util {
    private Util() {}

    public static boolean isEmpty(Map<?, ?> map) {
        return map == null || map.isEmpty();
    }

    public static boolean isEmpty(CharSequence s) {
        return s == null || s.length() == 0;
    }
}
