package com.yahoo.mobile.client.share.util;

import java.util.Map;

/** Emptiness check of maps. */
public final class Util {
    private Util() {}

    public static boolean isEmpty(Map<?, ?> map) {
        return map == null || map.isEmpty();
    }
}
