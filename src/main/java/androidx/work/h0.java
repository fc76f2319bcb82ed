package androidx.work;

import org.json.JSONObject;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/** The app's JSON helper that the shrinker placed in this package. */
public final class h0 {
    private h0() {}

    /** The entries of a JSON object as a map, in the object's key order. */
    public static Map<String, Object> W(JSONObject json) {
        Map<String, Object> map = new LinkedHashMap<>();
        Iterator<String> keys = json.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            map.put(key, json.opt(key));
        }
        return map;
    }
}
