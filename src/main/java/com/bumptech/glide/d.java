package com.bumptech.glide;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * App-wide state that the shrinker moved into Glide's package: c_2 caches the application
 * lifecycle listeners of the Expo packages once MainApplication has created them; f() is the
 * Expo ads bridge's copy of a fetch's custom params without their null values.
 */
public final class d {
    public static Object c_2;

    public static Map<String, Object> f(Map<String, ?> params) {
        Map<String, Object> kept = new LinkedHashMap<>();
        for (Map.Entry<String, ?> entry : params.entrySet()) {
            if (entry.getValue() != null) {
                kept.put(entry.getKey(), entry.getValue());
            }
        }
        return kept;
    }
}
