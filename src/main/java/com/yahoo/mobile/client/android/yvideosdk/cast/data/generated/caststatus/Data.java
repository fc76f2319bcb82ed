/*
 * Gson payload of a cast status message. It carries mute and caption state, caption language,
 * playback state and position, duration, title, uuid and live flag. Boxed types leave a missing
 * key as null rather than false or zero.
 */
package com.yahoo.mobile.client.android.yvideosdk.cast.data.generated.caststatus;

import com.google.gson.annotations.SerializedName;

public class Data {

    @SerializedName("mute")
    public Boolean mute;
    @SerializedName("playbackState")
    public String playbackState;
    @SerializedName("duration")
    public Integer duration;
    @SerializedName("playbackPosition")
    public Integer playbackPosition;
    @SerializedName("showCC")
    public Boolean showCC;
    @SerializedName("selectedCCLang")
    public String selectedCCLang;
    @SerializedName("title")
    public String title;
    @SerializedName("uuid")
    public String uuid;
    @SerializedName("isLive")
    public Boolean isLive;
}
