/*
 * Serializes a named map of property entries into nested JSON of the form {name: {domain: {key:
 * value}}}, with the domain taken from the first entry the map yields. Any failure while building
 * is swallowed, and the partly built object is returned.
 */
package com.yahoo.android.yconfig.internal;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

public final class ConfigJson {
    public String name;
    public HashMap<PropertyKey, Object> entries;

    public final JSONObject toJson() {
        JSONObject oData = new JSONObject();
        JSONObject oData2 = new JSONObject();
        JSONObject oExps = new JSONObject();
        String domainStr = null;
        try {
            // If entries is null this throws, the exception is caught, and an empty object comes
            // back; entries from other domains still land under the first entry's domain.
            Iterator<Map.Entry<PropertyKey, Object>> iterator = entries.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<PropertyKey, Object> curr = iterator.next();
                oExps.put(curr.getKey().getKey(), curr.getValue());

                if (domainStr == null) {
                    domainStr = curr.getKey().getDomain();
                }
            }

            // Populate the configs with the properties that we just built up.
            oData2.put(domainStr, oExps);
            oData.put(name, oData2);
        } catch (Exception e) {
            // Errors are ignored; whatever was built so far is returned.
        }

        return oData;
    }

    @Override
    public final String toString() {
        return name;
    }
}
