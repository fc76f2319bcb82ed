/*
 * Abstract value type holding one video's ad-related properties. It is created either from a
 * SapiMediaItem through fromVideo or by hand through builder. toMvidJsonObject writes it out as a
 * nested JSON object. The concrete class and builder are AutoValue_SapiMvidAdapter.
 */
package com.dratemex.mobile.client.android.sapiMediaItemProvider.data;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class SapiMvidAdapter {

    public static final String LOG_TAG = "SapiMvidAdapter";

    /**
     * Presets duration to 0, so build never fails for a missing duration even when the caller
     * never sets one.
     */
    public static Builder builder() {
        return new AutoValue_SapiMvidAdapter.Builder().duration(0);
    }

    /**
     * Copies the item's identifier id and its ad response, result, breaks, category and targeting
     * into the builder. Duration is the metadata duration narrowed to int by the cast, or 0 when
     * the item has no metadata. nflAdData is left null.
     */
    public static SapiMvidAdapter fromVideo(SapiMediaItem playableAsset) {
        return builder()
                .id(playableAsset.getMediaItemIdentifier().getId())
                .adResponse(playableAsset.getYvapAdResponse())
                .duration(playableAsset.getMetaData() != null ? (int)playableAsset.getMetaData().getDuration() : 0)
                .result(playableAsset.getYvapAdResult())
                .adBreaks(playableAsset.getYvapAdBreaks())
                .category(playableAsset.getYvapCategory())
                .adTargeting(playableAsset.getYvapAdTargeting())
                .build();
    }

    abstract String getId();

    abstract String getCategory();

    abstract int getDuration();

    abstract String getAdBreaks();

    abstract String getAdTargeting();

    abstract JSONObject getResult();

    abstract String getAdResponse();

    abstract JSONObject getNflAdData();

    /**
     * Produces an object of the shape videos, then a result array, then one video object at index
     * 0. That object gets duration, adResponse, and whichever of id, category, adBreaks and
     * ad_targeting are non-null. A non-null result is nested one level deeper as adData.result.
     */
    public JSONObject toMvidJsonObject() {
        JSONObject mvidJsonObj = new JSONObject();
        try {
            JSONObject videos = new JSONObject();
            mvidJsonObj.put("videos", videos);

            JSONArray result = new JSONArray();
            videos.put("result", result);

            JSONObject videoJsonObj = new JSONObject();
            result.put(0, videoJsonObj);

            videoJsonObj.put("duration", getDuration());
            // Written without a null check, because org.json's put removes the key when the value
            // is null, so a null adResponse leaves the key out.
            videoJsonObj.put("adResponse", getAdResponse());

            if (getId() != null) {
                videoJsonObj.put("id", getId());
            }
            if (getCategory() != null) {
                videoJsonObj.put("category", getCategory());
            }
            if (getAdBreaks() != null) {
                videoJsonObj.put("adBreaks", getAdBreaks());
            }
            if (getAdTargeting() != null) {
                videoJsonObj.put("ad_targeting", getAdTargeting());
            }
            if (getResult() != null) {
                JSONObject adData = new JSONObject();
                videoJsonObj.put("adData", adData);

                adData.put("result", getResult());
            }
        } catch (JSONException e) {
            // On a JSONException the method still returns, giving back the object as far as it was
            // filled before the failure.
            e.getMessage();
        }
        return mvidJsonObj;
    }

    public abstract static class Builder {
        public abstract Builder id(String id);

        public abstract Builder category(String category);

        public abstract Builder duration(int duration);

        public abstract Builder adBreaks(String adBreaks);

        public abstract Builder adTargeting(String adTargeting);

        public abstract Builder result(JSONObject result);

        public abstract Builder adResponse(String adResponse);

        public abstract Builder nflAdData(JSONObject nflAdData);

        public abstract SapiMvidAdapter build();
    }
}
