/*
 * Reads typed configuration values for one namespace from the two snapshots held by a shared
 * SnapshotHolder, an overridden one and a default one. Every getter joins its key with the
 * namespace into a PropertyKey and looks in the override map first, unless overrides are switched
 * off or absent. It falls back to the default map only when the override map lacks the key. Values
 * already of the wanted type are returned as they are; others are converted from their toString
 * form. A missing or unconvertible value gives the caller's default, or null for the JSON getters.
 */
package com.yahoo.android.yconfig;

import com.google.firebase.messaging.o;
import com.yahoo.android.yconfig.internal.Parser;
import com.yahoo.android.yconfig.internal.PropertyKey;
import com.yahoo.android.yconfig.internal.SnapshotHolder;
import com.yahoo.android.yconfig.internal.utils.StringUtils;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * ConfigSection: class for one Config section (app or domain specific).
 */
public final class ConfigSection {
    /**
     * The getters read its snapshot fields at the start of each call instead of caching them here,
     * so every call sees whatever the holder holds at that moment.
     */
    public final SnapshotHolder store;
    public final Object value;
    /**
     * Joined with each key to build the PropertyKey used in both maps, so HashMap matching rests
     * on PropertyKey's equals and hashCode.
     */
    public final String namespace;
    /**
     * When true, every getter skips the override snapshot and reads only the default one, just as
     * when no override snapshot exists.
     */
    public final boolean ignoreOverrides;

    /**
     * Initialize a ConfigSection object.
     *
     * @param ignoreOverrides whether or not to ignore overrides.
     */
    public ConfigSection(String namespace, Object value, SnapshotHolder store, boolean ignoreOverrides) {
        this.namespace = namespace;
        this.value = value;
        this.store = store;
        this.ignoreOverrides = ignoreOverrides;
    }

    /**
     * Reads only the default snapshot and never the overrides, which is why getJSONObject uses it
     * as its fallback. The stored value goes through Parser.toJSON; a JSONException, or a result
     * that is not a JSONObject (for example a JSONArray), leaves obj null. A missing key or a null
     * default snapshot also gives null.
     */
    public final JSONObject getDefaultJSONObject(final String key) {
        final o defaultSnapshot = store.defaultSnapshot;
        final PropertyKey propKey = new PropertyKey(namespace, key);
        JSONObject obj = null;
        if (defaultSnapshot != null) {
            final Object val = ((HashMap) defaultSnapshot.b_4).get(propKey);

            if (val != null) {
                Object jsonval = null;
                try {
                    jsonval = Parser.toJSON(val);
                } catch (JSONException e) {
                }
                if (jsonval != null) {
                    try {
                        obj = (JSONObject) jsonval;
                    } catch (ClassCastException e) {
                    }
                }
            }
        }
        if (obj != null) {
            return obj;
        }
        return null;
    }

    /**
     * Get the boolean value/override for the given key.
     *
     * @param key is target key.
     * @return value or override for the given key.
     */
    public final boolean getBoolean(final String key, final boolean defaultVal) {
        final o overriddenSnapshot = store.overriddenSnapshot;
        final PropertyKey propKey = new PropertyKey(namespace, key);
        Boolean retVal = null;

        // Overrides count only when an override snapshot exists and this section was not built to
        // ignore them; otherwise control goes to the default-only branch at the end.
        if (overriddenSnapshot != null && !ignoreOverrides) {
            // A key present in the override map settles the result even when its value is null; in
            // that case defaultVal comes back and the default snapshot is never consulted.
            if (((HashMap) overriddenSnapshot.b_4).containsKey(propKey)) {
                final Object val = ((HashMap) overriddenSnapshot.b_4).get(propKey);
                if (val != null) {
                    if (val instanceof Boolean) {
                        retVal = (Boolean) val;
                    } else {
                        try {
                            // Boolean.parseBoolean yields true only for "true" in any letter case
                            // and false for everything else, so a stored "1" or "yes" returns
                            // false, not defaultVal.
                            retVal = Boolean.parseBoolean(val.toString());
                        } catch (NumberFormatException e) {
                        }
                    }
                }

                return retVal != null ? retVal : defaultVal;
            } else {
                // The key is absent from the overrides, so the default snapshot decides; a null
                // default snapshot leaves retVal null and defaultVal is returned.
                final o defaultSnapshot = store.defaultSnapshot;
                if (defaultSnapshot != null) {
                    final Object val = ((HashMap) defaultSnapshot.b_4).get(propKey);
                    if (val != null) {
                        if (val instanceof Boolean) {
                            retVal = (Boolean) val;
                        } else {
                            try {
                                retVal = Boolean.parseBoolean(val.toString());
                            } catch (NumberFormatException e) {
                            }
                        }
                    }
                }
            }
            return retVal != null ? retVal : defaultVal;
        } else {
            // Override snapshot missing or ignored: only the default snapshot is read, with the
            // same conversion rules.
            final o defaultSnapshot = store.defaultSnapshot;
            if (defaultSnapshot != null) {
                final Object val = ((HashMap) defaultSnapshot.b_4).get(propKey);
                if (val != null) {
                    if (val instanceof Boolean) {
                        retVal = (Boolean) val;
                    } else {
                        try {
                            retVal = Boolean.parseBoolean(val.toString());
                        } catch (NumberFormatException e) {
                        }
                    }
                }
            }
        }
        return retVal != null ? retVal : defaultVal;
    }

    /**
     * Get the bandwidth factor value/override.
     *
     * @return value or override for the "bandwidth_factor" key.
     */
    public final float getBandwidthFactor(final float defaultVal) {
        final o overriddenSnapshot = store.overriddenSnapshot;
        // Same lookup order as getBoolean, but the key is fixed to "bandwidth_factor" within this
        // namespace.
        final PropertyKey propKey = new PropertyKey(namespace, "bandwidth_factor");
        Float retVal = null;

        if (overriddenSnapshot != null && !ignoreOverrides) {
            if (((HashMap) overriddenSnapshot.b_4).containsKey(propKey)) {
                final Object val = ((HashMap) overriddenSnapshot.b_4).get(propKey);
                if (val != null) {
                    // Only a Float instance is taken directly. A Double 0.25 goes through toString
                    // and Float.parseFloat and comes back as 0.25f, while text such as "fast"
                    // throws NumberFormatException and leaves defaultVal.
                    if (val instanceof Float) {
                        retVal = (Float) val;
                    } else {
                        try {
                            retVal = Float.parseFloat(val.toString());
                        } catch (NumberFormatException e) {
                        }
                    }
                }

                // A present override that is null or unparsable ends here with defaultVal; the
                // default snapshot is not tried.
                return retVal != null ? retVal : defaultVal;
            } else {
                // Key not overridden: the default snapshot is read instead, and a null snapshot
                // leaves defaultVal.
                final o defaultSnapshot = store.defaultSnapshot;
                if (defaultSnapshot != null) {
                    final Object val = ((HashMap) defaultSnapshot.b_4).get(propKey);
                    if (val != null) {
                        if (val instanceof Float) {
                            retVal = (Float) val;
                        } else {
                            try {
                                retVal = Float.parseFloat(val.toString());
                            } catch (NumberFormatException e) {
                            }
                        }
                    }
                }
            }
            return retVal != null ? retVal : defaultVal;
        } else {
            final o defaultSnapshot = store.defaultSnapshot;
            if (defaultSnapshot != null) {
                final Object val = ((HashMap) defaultSnapshot.b_4).get(propKey);
                if (val != null) {
                    if (val instanceof Float) {
                        retVal = (Float) val;
                    } else {
                        try {
                            retVal = Float.parseFloat(val.toString());
                        } catch (NumberFormatException e) {
                        }
                    }
                }
            }
        }
        return retVal != null ? retVal : defaultVal;
    }

    /**
     * Get the double value/override for the given key.
     *
     * @param key is target key.
     * @return value or override for the given key.
     */
    public final double getDouble(final String key, final double defaultVal) {
        final o overriddenSnapshot = store.overriddenSnapshot;
        final PropertyKey propKey = new PropertyKey(namespace, key);
        Double retVal = null;

        if (overriddenSnapshot != null && !ignoreOverrides) {
            if (((HashMap) overriddenSnapshot.b_4).containsKey(propKey)) {
                final Object val = ((HashMap) overriddenSnapshot.b_4).get(propKey);
                if (val != null) {
                    // An Integer 3 is not a Double, so it becomes "3" and parses to 3.0; text like
                    // "n/a" fails to parse and yields defaultVal.
                    if (val instanceof Double) {
                        retVal = (Double) val;
                    } else {
                        try {
                            retVal = Double.parseDouble(val.toString());
                        } catch (NumberFormatException e) {
                        }
                    }
                }

                // Returning inside the override branch keeps a null or unparsable override from
                // reaching the default snapshot.
                return retVal != null ? retVal : defaultVal;
            } else {
                final o defaultSnapshot = store.defaultSnapshot;
                if (defaultSnapshot != null) {
                    final Object val = ((HashMap) defaultSnapshot.b_4).get(propKey);
                    if (val != null) {
                        if (val instanceof Double) {
                            retVal = (Double) val;
                        } else {
                            try {
                                retVal = Double.parseDouble(val.toString());
                            } catch (NumberFormatException e) {
                            }
                        }
                    }
                }
            }
            return retVal != null ? retVal : defaultVal;
        } else {
            // Overrides off or absent: the default snapshot alone decides, and a null snapshot
            // gives defaultVal.
            final o defaultSnapshot = store.defaultSnapshot;
            if (defaultSnapshot != null) {
                final Object val = ((HashMap) defaultSnapshot.b_4).get(propKey);
                if (val != null) {
                    if (val instanceof Double) {
                        retVal = (Double) val;
                    } else {
                        try {
                            retVal = Double.parseDouble(val.toString());
                        } catch (NumberFormatException e) {
                        }
                    }
                }
            }
        }
        return retVal != null ? retVal : defaultVal;
    }

    /**
     * Get the int value/override for the given key.
     *
     * @param key is target key.
     * @return value or override for the given key.
     */
    public final int getInt(final int defaultVal, final String key) {
        // Unlike the other getters, getInt and getLong take defaultVal before key, so callers must
        // pass the arguments in this order.
        final o overriddenSnapshot = store.overriddenSnapshot;
        final PropertyKey propKey = new PropertyKey(namespace, key);
        Integer retVal = null;

        if (overriddenSnapshot != null && !ignoreOverrides) {
            if (((HashMap) overriddenSnapshot.b_4).containsKey(propKey)) {
                final Object val = ((HashMap) overriddenSnapshot.b_4).get(propKey);
                if (val != null) {
                    // A Long 7 becomes "7" and parses to 7. A Long 3000000000 overflows parseInt,
                    // and a Double 7.0 gives "7.0"; both throw NumberFormatException and fall back
                    // to defaultVal.
                    if (val instanceof Integer) {
                        retVal = (Integer) val;
                    } else {
                        try {
                            retVal = Integer.parseInt(val.toString());
                        } catch (NumberFormatException e) {
                        }
                    }
                }

                // A present override key ends the lookup here, even when its value is null or
                // unparsable.
                return retVal != null ? retVal : defaultVal;
            } else {
                // Key absent from the overrides, so the default snapshot is read with the same
                // Integer rules.
                final o defaultSnapshot = store.defaultSnapshot;
                if (defaultSnapshot != null) {
                    final Object val = ((HashMap) defaultSnapshot.b_4).get(propKey);
                    if (val != null) {
                        if (val instanceof Integer) {
                            retVal = (Integer) val;
                        } else {
                            try {
                                retVal = Integer.parseInt(val.toString());
                            } catch (NumberFormatException e) {
                            }
                        }
                    }
                }
            }
            return retVal != null ? retVal : defaultVal;
        } else {
            final o defaultSnapshot = store.defaultSnapshot;
            if (defaultSnapshot != null) {
                final Object val = ((HashMap) defaultSnapshot.b_4).get(propKey);
                if (val != null) {
                    if (val instanceof Integer) {
                        retVal = (Integer) val;
                    } else {
                        try {
                            retVal = Integer.parseInt(val.toString());
                        } catch (NumberFormatException e) {
                        }
                    }
                }
            }
        }
        return retVal != null ? retVal : defaultVal;
    }

    /**
     * Get the JSONArray value/override for the given key.
     *
     * @param key is target key.
     * @return value or override for the given key.
     */
    public final JSONArray getJSONArray(final String key) {
        // Returns null, not a caller default, when the value is missing, when Parser.toJSON throws
        // JSONException, or when the conversion yields something other than a JSONArray, such as a
        // JSONObject.
        final o overriddenSnapshot = store.overriddenSnapshot;
        final PropertyKey propKey = new PropertyKey(namespace, key);
        JSONArray obj = null;

        if (overriddenSnapshot != null && !ignoreOverrides) {
            // A present override key is final here: a null or non-array override returns null
            // rather than trying the default snapshot.
            if (((HashMap) overriddenSnapshot.b_4).containsKey(propKey)) {
                final Object val = ((HashMap) overriddenSnapshot.b_4).get(propKey);
                if (val != null) {
                    Object jsonval = null;
                    try {
                        jsonval = Parser.toJSON(val);
                    } catch (JSONException e) {
                    }
                    if (jsonval != null) {
                        try {
                            obj = (JSONArray) jsonval;
                        } catch (ClassCastException e) {
                            obj = null;
                        }
                    }
                }

                return obj != null ? obj : null;
            } else {
                // Key not overridden: the default snapshot goes through the same toJSON and cast
                // steps, and a null snapshot leaves null.
                final o defaultSnapshot = store.defaultSnapshot;
                if (defaultSnapshot != null) {
                    final Object val = ((HashMap) defaultSnapshot.b_4).get(propKey);
                    if (val != null) {
                        Object jsonval = null;
                        try {
                            jsonval = Parser.toJSON(val);
                        } catch (JSONException e) {
                        }
                        if (jsonval != null) {
                            try {
                                obj = (JSONArray) jsonval;
                            } catch (ClassCastException e) {
                                obj = null;
                            }
                        }
                    }
                }
            }
            return obj != null ? obj : null;
        } else {
            // Overrides off or absent: only the default snapshot is converted.
            final o defaultSnapshot = store.defaultSnapshot;
            if (defaultSnapshot != null) {
                final Object val = ((HashMap) defaultSnapshot.b_4).get(propKey);
                if (val != null) {
                    Object jsonval = null;
                    try {
                        jsonval = Parser.toJSON(val);
                    } catch (JSONException e) {
                    }
                    if (jsonval != null) {
                        try {
                            obj = (JSONArray) jsonval;
                        } catch (ClassCastException e) {
                            obj = null;
                        }
                    }
                }
            }
        }
        return obj != null ? obj : null;
    }

    /**
     * Get the JSONObject value/override for the given key.
     *
     * @param key is target key.
     * @return value or override for the given key.
     */
    public final JSONObject getJSONObject(final String key) {
        // Only the override path is handled inline; both fallbacks hand off to
        // getDefaultJSONObject, which applies the same conversion and null rules to the default
        // snapshot.
        final o overriddenSnapshot = store.overriddenSnapshot;
        final PropertyKey propKey = new PropertyKey(namespace, key);
        JSONObject obj = null;

        if (overriddenSnapshot != null && !ignoreOverrides) {
            // As with the other getters, a present override key settles the result even when its
            // value is null or not a JSONObject; the result is then null.
            if (((HashMap) overriddenSnapshot.b_4).containsKey(propKey)) {
                final Object val = ((HashMap) overriddenSnapshot.b_4).get(propKey);

                if (val != null) {
                    Object jsonval = null;
                    try {
                        jsonval = Parser.toJSON(val);
                    } catch (JSONException e) {
                    }
                    if (jsonval != null) {
                        try {
                            obj = (JSONObject) jsonval;
                        } catch (ClassCastException e) {
                            obj = null;
                        }
                    }
                }

                return obj != null ? obj : null;
            } else {
                return getDefaultJSONObject(key);
            }
        } else {
            return getDefaultJSONObject(key);
        }
    }

    /**
     * Get the long value/override for the given key.
     *
     * @param key is target key.
     * @return value or override for the given key.
     */
    public final long getLong(final long defaultVal, final String key) {
        // Same parameter order as getInt. A string "3000000000" that would overflow getInt parses
        // here to 3000000000L, and an Integer 5 is not a Long, so it goes through "5" to 5L.
        final o overriddenSnapshot = store.overriddenSnapshot;
        final PropertyKey propKey = new PropertyKey(namespace, key);
        Long retVal = null;

        if (overriddenSnapshot != null && !ignoreOverrides) {
            if (((HashMap) overriddenSnapshot.b_4).containsKey(propKey)) {
                final Object val = ((HashMap) overriddenSnapshot.b_4).get(propKey);
                if (val != null) {
                    if (val instanceof Long) {
                        retVal = (Long) val;
                    } else {
                        try {
                            retVal = Long.parseLong(val.toString());
                        } catch (NumberFormatException e) {
                        }
                    }
                }

                // A null or unparsable override still returns here with defaultVal, without
                // consulting the default snapshot.
                return retVal != null ? retVal : defaultVal;
            } else {
                final o defaultSnapshot = store.defaultSnapshot;
                if (defaultSnapshot != null) {
                    final Object val = ((HashMap) defaultSnapshot.b_4).get(propKey);
                    if (val != null) {
                        if (val instanceof Long) {
                            retVal = (Long) val;
                        } else {
                            try {
                                retVal = Long.parseLong(val.toString());
                            } catch (NumberFormatException e) {
                            }
                        }
                    }
                }

            }
            return retVal != null ? retVal : defaultVal;
        } else {
            // Overrides off or absent: only the default snapshot is read.
            final o defaultSnapshot = store.defaultSnapshot;
            if (defaultSnapshot != null) {
                final Object val = ((HashMap) defaultSnapshot.b_4).get(propKey);
                if (val != null) {
                    if (val instanceof Long) {
                        retVal = (Long) val;
                    } else {
                        try {
                            retVal = Long.parseLong(val.toString());
                        } catch (NumberFormatException e) {
                        }
                    }
                }

            }
            return retVal != null ? retVal : defaultVal;
        }
    }

    /**
     * Get the String value/override for the given key.
     *
     * @param key is target key.
     * @return value or override for the given key.
     */
    public final String getString(final String key, final String defaultVal) {
        // Unlike the typed getters, any non-null value is accepted through its toString, so a
        // stored Boolean true comes back as "true". A null entry is first replaced by an empty
        // string, and then the StringUtils.isEmpty check chooses between the value and defaultVal.
        final o overriddenSnapshot = store.overriddenSnapshot;
        final PropertyKey propKey = new PropertyKey(namespace, key);

        if (overriddenSnapshot != null && !ignoreOverrides) {
            // A present override key decides the result here, as in the other getters, and the
            // default snapshot is not read.
            if (((HashMap) overriddenSnapshot.b_4).containsKey(propKey)) {
                final String retVal = ((HashMap) overriddenSnapshot.b_4).get(propKey) != null
                        ? ((HashMap) overriddenSnapshot.b_4).get(propKey).toString() : "";
                return !StringUtils.isEmpty(retVal) ? retVal : defaultVal;
            } else {
                final o defaultSnapshot = store.defaultSnapshot;
                if (defaultSnapshot != null) {
                    final String retVal = ((HashMap) defaultSnapshot.b_4).get(propKey) != null
                            ? ((HashMap) defaultSnapshot.b_4).get(propKey).toString() : "";
                    return !StringUtils.isEmpty(retVal) ? retVal : defaultVal;
                }
            }
        } else {
            final o defaultSnapshot = store.defaultSnapshot;
            if (defaultSnapshot != null) {
                final String retVal = ((HashMap) defaultSnapshot.b_4).get(propKey) != null
                        ? ((HashMap) defaultSnapshot.b_4).get(propKey).toString() : "";
                return !StringUtils.isEmpty(retVal) ? retVal : defaultVal;
            }
        }
        // Reached only when the default snapshot is null and either overrides are off or absent,
        // or the key is not overridden.
        return defaultVal;
    }
}
