package com.yahoo.mobile.client.android.homerun.model;

import org.json.JSONException;
import org.json.JSONObject;

/** The breaking-news payload of a push message: a JSON object naming the story's slideshow. */
public class BreakingNewsPayload {

    private String slideshowUuid;

    /** Reads the payload; one that is no JSON object, or names no slideshow, leaves it unnamed. */
    public void parse(String payload) {
        try {
            slideshowUuid = new JSONObject(payload).optString("uuid", null);
        } catch (JSONException e) {
            slideshowUuid = null;
        }
    }

    public String getSlideshowUuid() {
        return slideshowUuid;
    }
}
