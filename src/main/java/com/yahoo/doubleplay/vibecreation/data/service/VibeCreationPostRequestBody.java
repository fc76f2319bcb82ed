/*
 * Builds the JSON body for the create-topic POST. The caller supplies the name, description and
 * image, and the constructor fixes the rest: type general, unsubscribable false, communityOnly
 * true, and properties holding the single entry vibe.
 */
package com.yahoo.doubleplay.vibecreation.data.service;

import com.google.gson.annotations.SerializedName;
import com.yahoo.doubleplay.annotations.ApiSerializable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@ApiSerializable
public class VibeCreationPostRequestBody {

    @SerializedName("name")
    final String name;

    @SerializedName("description")
    final String description;

    @SerializedName("type")
    final String type;

    @SerializedName("unsubscribable")
    final boolean unsubscribable;

    @SerializedName("communityOnly")
    final boolean communityOnly;

    @SerializedName("properties")
    final List<String> properties;

    /**
     * This field is not final, unlike the others, and is stored exactly as passed, including null.
     */
    @SerializedName("image")
    VibeImageRequestBody imageRequestBody;

    /**
     * Gson skips transient fields, so these default constants do not appear in the serialized
     * JSON.
     */
    private final transient String DEFAULT_TYPE = "general";
    private final transient String DEFAULT_PROPERTY = "vibe";

    public VibeCreationPostRequestBody(String name, String description, VibeImageRequestBody imageRequestBody) {
        this.name = name;
        this.description = description;
        this.type = DEFAULT_TYPE;
        this.unsubscribable = false;
        this.communityOnly = true;
        // The one-element list is copied into an ArrayList, so properties starts as ["vibe"] and
        // can be modified.
        this.properties = new ArrayList<>(Arrays.asList(DEFAULT_PROPERTY));
        this.imageRequestBody = imageRequestBody;
    }
}
