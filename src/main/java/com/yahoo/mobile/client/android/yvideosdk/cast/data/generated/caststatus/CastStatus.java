/*
 * Gson model of a cast status message: an event name and its status payload.
 */
package com.yahoo.mobile.client.android.yvideosdk.cast.data.generated.caststatus;

import com.google.gson.annotations.SerializedName;

public class CastStatus {

    @SerializedName("event")
    public String event;
    @SerializedName("data")
    public Data data;
}
