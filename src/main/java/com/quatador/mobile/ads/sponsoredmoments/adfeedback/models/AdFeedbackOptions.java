/*
 * Parses a JSON string into a version, a bucket id and a Config of feedback options, using one
 * shared static Gson instance for every call to get.
 */
package com.quatador.mobile.ads.sponsoredmoments.adfeedback.models;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

public class AdFeedbackOptions {

    public static Gson gson = new Gson();

    @SerializedName("version")
    public String version;

    @SerializedName("bucketId")
    public String bucketId;

    @SerializedName("config")
    public Config config;

    public static AdFeedbackOptions get(String file) {
        return gson.fromJson(file, AdFeedbackOptions.class);
    }

}
