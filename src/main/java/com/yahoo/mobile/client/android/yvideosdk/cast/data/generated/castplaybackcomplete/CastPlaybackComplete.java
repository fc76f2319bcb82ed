/*
 * Gson model of a playback-complete message: an event name plus its nested payload.
 */
package com.yahoo.mobile.client.android.yvideosdk.cast.data.generated.castplaybackcomplete;

import com.google.gson.annotations.SerializedName;

public class CastPlaybackComplete {

    @SerializedName("event")
    public String event;
    @SerializedName("data")
    public Data data;
}
