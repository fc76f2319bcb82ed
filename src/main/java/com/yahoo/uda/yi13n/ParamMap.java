package com.yahoo.uda.yi13n;

import java.util.Collections;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * An event's parameters by key; put takes the value first, as the tracker's other holders do.
 * finish() fixes the map once the last parameter is in.
 */
public final class ParamMap {
    public Map<String, Object> map = new ConcurrentHashMap<>();

    public void put(Object value, String key) {
        if (key != null && value != null) {
            map.put(key, value);
        }
    }

    public void finish() {
        map = Collections.unmodifiableMap(map);
    }
}
