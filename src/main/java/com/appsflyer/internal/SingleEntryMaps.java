package com.appsflyer.internal;

import java.util.HashMap;

/** Maps of a single entry. */
public final class SingleEntryMaps {
    private SingleEntryMaps() {}

    /** A map holding the one entry key = value. */
    public static HashMap<String, String> q(String key, String value) {
        HashMap<String, String> map = new HashMap<>();
        map.put(key, value);
        return map;
    }
}
