package com.yahoo.mobile.client.android.yvideosdk.data;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Adapter to bridge between SAPI video data and the MVID json format.
 */
@Deprecated
public abstract class SapiMvidAdapter {
    public static final String LOG_TAG = "SapiMvidAdapter";

    // SAPI Fields
    /** The video id. */
    abstract String getId();

    /** The video category if available. */
    abstract String getCategory();

    /** The video duration. */
    abstract int getDuration();

    /** The ad breaks as a string. (A.K.A YvapAdBreak) */
    abstract String getAdBreaks();

    /** Ad targeting options. */
    abstract String getAdTargeting();

    /** Ad result (A.K.A YvapAdResult) */
    abstract JSONObject getResult();

    /** Ad response. */
    abstract String getAdResponse();

    /** Extra json object with NFL ad data. */
    abstract JSONObject getNflAdData();

    public abstract static class Builder {
        public abstract Builder id(String value);

        public abstract Builder duration(int duration);

        public abstract Builder category(String value);

        public abstract Builder adResponse(String vadResponse);

        public abstract Builder nflAdData(JSONObject nflAdData);

        public abstract Builder result(JSONObject result);

        public abstract Builder adBreaks(String adBreaks);

        public abstract Builder adTargeting(String adTargeting);

        public abstract SapiMvidAdapter build();
    }

    public static Builder builder() {
        // Preloading duration with 0 means build() never throws unless duration is cleared in
        // between.
        return new AutoValue_SapiMvidAdapter.Builder().duration(0);
    }

    /**
     * Constructs a SapiMvidAdapter from a YVideo object
     * @param video The YVideo object to convert from
     * @return The SapiMvidAdapter instance
     */
    public static SapiMvidAdapter fromVideo(YVideo video) {
        // nflAdData is never set here, so adapters made from a YVideo always carry a null NFL
        // object.
        return builder()
                .id(video.getId())
                .adResponse(video.getYvapAdResponse())
                .duration(video.getDuration())
                .result(video.getYvapAdResult())
                .adBreaks(video.getYvapAdBreaks())
                .category(video.getYvapCategory())
                .adTargeting(video.getYvapAdTargeting())
                .build();
    }

    /**
     * Constructs a Mvid jsonObject from the adapter object
     * @return JsonObject representation of the video object
     */
    public JSONObject toMvidJsonObject() {
        // Build Mvid-like jsonObject
        JSONObject responseObject = new JSONObject();

        try {
            // Set up placeholder videos->result object
            JSONObject videosObject = new JSONObject();
            responseObject.put("videos", videosObject);
            JSONArray resultsArray = new JSONArray();
            videosObject.put("result", resultsArray);
            JSONObject videoAsMvidJson = new JSONObject();
            // Index 0 of a new array: the result always holds exactly one video entry.
            resultsArray.put(0, videoAsMvidJson);

            // Set up jsonobject fields for our needed mvid fields
            videoAsMvidJson.put("duration", getDuration());
            // adResponse is put without a null check; JSONObject.put with a null value removes the
            // key, so a null response just leaves the key out.
            videoAsMvidJson.put("adResponse", getAdResponse());

            if (getId() != null) {
                videoAsMvidJson.put("id", getId());
            }

            if (getCategory() != null) {
                videoAsMvidJson.put("category", getCategory());
            }

            if (getAdBreaks() != null) {
                videoAsMvidJson.put("adBreaks", getAdBreaks());
            }

            if (getAdTargeting() != null) {
                videoAsMvidJson.put("ad_targeting", getAdTargeting());
            }

            if (getResult() != null) {
                // The result object is nested as adData.result instead of sitting on the video
                // object itself.
                JSONObject adDataAsHackedRequest = new JSONObject();
                videoAsMvidJson.put("adData", adDataAsHackedRequest);
                adDataAsHackedRequest.put("result", getResult());
            }

        } catch (JSONException e) {
            // Errors are ignored
            e.getMessage();
        }

        // After a JSONException the partly built object is still returned, so callers may receive
        // incomplete fields.
        return responseObject;
    }
}
