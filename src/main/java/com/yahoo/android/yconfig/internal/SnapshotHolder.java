/*
 * Holds the default, current and overridden snapshots plus a shared key set, and rebuilds that set
 * from the default snapshot.
 */
package com.yahoo.android.yconfig.internal;

import java.util.HashMap;
import java.util.HashSet;

/**
 * Object to hold snapshot data and maintain keys.
 */
public final class SnapshotHolder {
    public com.google.firebase.messaging.o defaultSnapshot;
    public com.google.firebase.messaging.o snapshot;
    public com.google.firebase.messaging.o overriddenSnapshot;
    public volatile HashSet<String> keys;

    /**
     * Yields only the string in a_6 when it is non-empty, otherwise every value of the c_2 map, or
     * an empty set when there is no default snapshot or no map.
     */
    public final HashSet<String> collectValues() {
        HashSet<String> values = new HashSet<>();
        if(defaultSnapshot != null) {
            String primaryKey =  (String) defaultSnapshot.a_6;
            if(!com.yahoo.android.yconfig.internal.utils.StringUtils.isEmpty(primaryKey)) {
                values.add(primaryKey);
            } else {
                HashMap<PropertyKey, String> defaultFlatMap = (HashMap<PropertyKey, String>) defaultSnapshot.c_2;
                if (defaultFlatMap != null) {
                    values.addAll(defaultFlatMap.values());
                }
            }
        }
        return values;
    }

    public final HashSet<String> snapshotKeys() {
        // Locks on the current set object, so keys must be non-null here; the live set is cleared
        // and refilled, and a copy is returned so callers never hold the shared set.
        synchronized (keys) {
            HashSet<String> tmp = keys;
            tmp.clear();
            HashSet<String> allValues = collectValues();
            tmp.addAll(allValues);
            return new HashSet<>(keys);
        }
    }
}
