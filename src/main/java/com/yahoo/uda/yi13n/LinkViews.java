/*
 * A list of link-view entries built from string maps and turned into a JSON array with one object
 * per entry.
 */
package com.yahoo.uda.yi13n;

import com.yahoo.data.bcookieprovider.BCookieUtils;
import com.yahoo.uda.yi13n.internal.SpacingArrangement;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class LinkViews extends ArrayList<SpacingArrangement> {
    private static final long serialVersionUID = 89168302396711004L;

    public LinkViews(List<Map<String, String>> list) {
        // A null list gives an empty LinkViews; a null map inside the list fails at the first get
        // call.
        if (list != null) {
            for (Map<String, String> map : list) {
                addLink(map);
            }
        }
    }

    public void addLink(Map<String, String> map) {
        SpacingArrangement spacingArrangement = new SpacingArrangement(15);
        // Both "slk" and "sec" must map to non-null values; otherwise none of the entries are
        // copied.
        if (map.get("slk") != null && map.get("sec") != null) {
            for (Map.Entry<String, String> entry : map.entrySet()) {
                String key = entry.getKey();
                spacingArrangement.k2(entry.getValue(), key);
            }
        } else {
            BCookieUtils.logWarning("LinkView", "Invalid linkview. Linkview must contain \"sec\" and \"slk\" keys.");
        }
        // The entry is added even when it is invalid, so each map passed in adds exactly one
        // entry, possibly empty.
        add(spacingArrangement);
    }

    public JSONArray toJSONArray() {
        JSONArray jSONArray = new JSONArray();
        for (int index = 0; index < size(); index++) {
            SpacingArrangement spacingArrangement = get(index);
            spacingArrangement.getClass();
            // Entries are written in list order, and each entry's backing map becomes one
            // JSONObject.
            jSONArray.put(new JSONObject((ConcurrentHashMap) spacingArrangement.b_4));
        }
        return jSONArray;
    }
}
