package androidx.compose.foundation.layout;

import java.util.concurrent.ConcurrentHashMap;

/**
 * The app's own key-value holder (the shrinker placed it in this package): attributes of a
 * tracking event or link view, kept in b_4. The kind tells what the holder is for; key and value
 * are never null in the map, so a null value is dropped.
 */
public class s0 {
    public final int kind;
    public final ConcurrentHashMap<String, Object> b_4 = new ConcurrentHashMap<>();

    public s0(int kind) {
        this.kind = kind;
    }

    /** Puts any value under the key. */
    public final void k2(Object value, String key) {
        if (key != null && value != null) b_4.put(key, value);
    }

    /** Puts a text value under the key. */
    public final void l2(String value, String key) {
        k2(value, key);
    }
}
