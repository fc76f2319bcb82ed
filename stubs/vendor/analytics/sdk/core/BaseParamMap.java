// Stand-in for the vendor analytics SDK core (vendor.analytics.sdk.*, not served by the registry),
// called members only: a map of typed keys to values.
package vendor.analytics.sdk.core;

import java.util.HashMap;
import java.util.Map;

public abstract class BaseParamMap {
    /** A typed key; keys are equal by name. */
    public static final class Key<T> {
        public final String name;

        public Key(String name) {
            this.name = name;
        }

        @Override
        public boolean equals(Object o) {
            return o instanceof Key && ((Key<?>) o).name.equals(name);
        }

        @Override
        public int hashCode() {
            return name.hashCode();
        }

        @Override
        public String toString() {
            return name;
        }
    }

    private final Map<Key<?>, Object> values = new HashMap<>();

    public void clear() {
        values.clear();
    }

    public <T> boolean contains(Key<T> key) {
        return values.containsKey(key);
    }

    @SuppressWarnings("unchecked")
    public <T> T get(Key<T> key) {
        return (T) values.get(key);
    }

    public boolean isEmpty() {
        return values.isEmpty();
    }

    @SuppressWarnings("unchecked")
    public <T> T put(Key<T> key, T value) {
        return (T) values.put(key, value);
    }

    public int size() {
        return values.size();
    }
}
