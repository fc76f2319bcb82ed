/*
 * Event type that can filter its own entry map in place with the Utils key and value checks; its
 * constructor only forwards the int argument to the superclass.
 */
package com.yahoo.uda.yi13n;

import androidx.compose.foundation.layout.s0;

import com.yahoo.uda.yi13n.internal.Utils;

import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class CleanEvent extends s0 {
    // Drops entries whose key or value is invalid; a valid "_E" value is also stored as "outcm".
    public final void sanitize() {
        // The map is changed while it is being iterated, so this works only because the backing
        // store is a ConcurrentHashMap.
        ConcurrentHashMap concurrentHashMap = (ConcurrentHashMap) this.b_4;
        Iterator it = concurrentHashMap.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry entry = (Map.Entry) it.next();
            String key = (String) entry.getKey();
            String value = (String) entry.getValue();
            if (Utils.isValidKey(key) && Utils.isValidValue(value)) {
                if ("_E".equals(key)) {
                    l2(value, "outcm");
                }
            } else {
                // Removing through the map while the iterator is live does not throw
                // ConcurrentModificationException, because ConcurrentHashMap iterators are weakly
                // consistent.
                concurrentHashMap.remove(key);
            }
        }
    }

    public CleanEvent(int i) {
        super(i);
    }
}
