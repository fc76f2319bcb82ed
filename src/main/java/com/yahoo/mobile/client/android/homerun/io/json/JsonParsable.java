package com.yahoo.mobile.client.android.homerun.io.json;

import org.json.JSONException;
import org.json.JSONObject;

/** A model that fills itself from the stream's JSON. */
public interface JsonParsable {
    void parse(JSONObject json) throws JSONException;
}
