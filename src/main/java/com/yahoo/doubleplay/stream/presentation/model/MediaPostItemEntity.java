/*
 * One embedded social post, used for both the Twitter and Instagram lists: id, source URL, publish
 * time as a long, and text.
 */
package com.yahoo.doubleplay.stream.presentation.model;

import com.google.gson.annotations.SerializedName;
import com.yahoo.doubleplay.annotations.ApiSerializable;

@ApiSerializable
public class MediaPostItemEntity {
    @SerializedName("id")
    private String id;

    @SerializedName("source_url")
    private String url;

    @SerializedName("publish_time")
    private long publishTime;

    @SerializedName("text")
    private String text;
}
