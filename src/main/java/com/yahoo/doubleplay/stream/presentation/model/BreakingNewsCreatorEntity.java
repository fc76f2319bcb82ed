/*
 * Gson model for a breaking-news post's creator: a name and an avatar URL read from the JSON key
 * avatar_url.
 */
package com.yahoo.doubleplay.stream.presentation.model;

import com.google.gson.annotations.SerializedName;
import com.yahoo.doubleplay.annotations.ApiSerializable;

@ApiSerializable
public class BreakingNewsCreatorEntity {
    @SerializedName("name")
    private String name;
    @SerializedName("avatar_url")
    private String avatarUrl;
}
