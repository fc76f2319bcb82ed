package com.yahoo.android.yconfig.internal.featureconfig.metatags;

import java.util.Map;

/**
 * How a meta tag's value is picked. The tag's value is a map from a fact of the device or app to
 * the value for it. A name (locale, environment, device type, OS, bundle id) takes the entry whose
 * key is that name, ignoring case. A version (OS, app, SDK, API level) takes the entry of the
 * highest version listed that is not above the device's, so a value applies from that version on.
 * Anything else, or no entry that fits, gives null.
 */
public final class MetaTagMatch {
    private MetaTagMatch() {}

    public static Object byName(Object data, String name) {
        if (!(data instanceof Map) || name == null) {
            return null;
        }
        for (Map.Entry<?, ?> entry : ((Map<?, ?>) data).entrySet()) {
            if (name.equalsIgnoreCase(String.valueOf(entry.getKey()))) {
                return entry.getValue();
            }
        }
        return null;
    }

    public static Object byVersion(Object data, String version) {
        if (!(data instanceof Map) || version == null) {
            return null;
        }
        String best = null;
        Object value = null;
        for (Map.Entry<?, ?> entry : ((Map<?, ?>) data).entrySet()) {
            String key = String.valueOf(entry.getKey());
            if (compare(key, version) <= 0 && (best == null || compare(key, best) > 0)) {
                best = key;
                value = entry.getValue();
            }
        }
        return value;
    }

    /** Compares dotted versions part by part as numbers; a missing or non-numeric part counts as 0. */
    static int compare(String a, String b) {
        String[] x = a.trim().split("\\.");
        String[] y = b.trim().split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int d = Long.compare(part(x, i), part(y, i));
            if (d != 0) {
                return d;
            }
        }
        return 0;
    }

    private static long part(String[] parts, int i) {
        if (i >= parts.length) {
            return 0;
        }
        try {
            return Long.parseLong(parts[i].replaceAll("[^0-9].*$", ""));
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
