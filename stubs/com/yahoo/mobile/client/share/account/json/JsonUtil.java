package com.yahoo.mobile.client.share.account.json;

import org.json.JSONException;
import org.json.JSONObject;

/** Stand-in for the sign-in SDK's JSON helper (a sign-in service is not rebuilt): puts a value, ignoring a bad name. */
public final class JsonUtil {
    private JsonUtil() {
    }

    /** Whether the text is a JSON object. */
    public static boolean isJson(String text) {
        try {
            new JSONObject(text);
            return true;
        } catch (JSONException | NullPointerException e) {
            return false;
        }
    }

    public static void put(JSONObject object, String name, String value) {
        try {
            object.put(name, value);
        } catch (JSONException e) {
            // A null name: nothing is put.
        }
    }
}
