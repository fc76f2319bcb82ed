/*
 * Gson payload of a playback-complete message, naming the finished video by uuid, title,
 * description and duration.
 */
package com.yahoo.mobile.client.android.yvideosdk.cast.data.generated.castplaybackcomplete;

import com.google.gson.annotations.SerializedName;

public class Data {

    @SerializedName("duration")
    public Integer duration;
    @SerializedName("title")
    public String title;
    @SerializedName("description")
    public String description;
    @SerializedName("uuid")
    public String uuid;
}
