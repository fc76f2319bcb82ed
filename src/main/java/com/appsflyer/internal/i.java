package com.appsflyer.internal;

import java.util.HashMap;

/** The app's map helper that the shrinker placed in this package. */
public final class i {
    private i() {}

    /** A map holding the one entry key = value. */
    public static HashMap<String, String> q(String key, String value) {
        HashMap<String, String> map = new HashMap<>();
        map.put(key, value);
        return map;
    }
}
