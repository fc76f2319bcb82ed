/*
 * Gson payload of a playback progress message: current time and duration for the video with the
 * given uuid. Fields are private and reached through plain getters and setters. Missing keys leave
 * the boxed Doubles null, so callers must check before unboxing.
 */
package com.yahoo.mobile.client.android.yvideosdk.cast.data.generated.playbackprogress;

import com.google.gson.annotations.SerializedName;

public class Data {

    @SerializedName("currentTime")
    private Double currentTime;
    @SerializedName("duration")
    private Double duration;
    @SerializedName("uuid")
    private String uuid;

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public Double getCurrentTime() {
        return currentTime;
    }

    public void setCurrentTime(Double currentTime) {
        this.currentTime = currentTime;
    }

    public Double getDuration() {
        return duration;
    }

    public void setDuration(Double duration) {
        this.duration = duration;
    }

}
