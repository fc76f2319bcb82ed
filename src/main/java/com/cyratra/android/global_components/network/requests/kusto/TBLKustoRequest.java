package com.cyratra.android.global_components.network.requests.kusto;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * An event report for the SDK's event log: each report names its event type and adds its own
 * fields to the body that this base starts.
 */
public abstract class TBLKustoRequest {

    private static final String EVENT_TYPE_KEY = "eventType";

    public abstract String getEventType();

    public abstract String getTag();

    /** The body with the event type; subclasses put their fields into it. */
    public JSONObject getJsonBody() throws JSONException {
        JSONObject body = new JSONObject();
        body.put(EVENT_TYPE_KEY, getEventType());
        return body;
    }
}
