package com.yahoo.mobile.client.android.yvideosdk.cast.data.generated;

import com.google.gson.annotations.SerializedName;

/**
 * Gson model for the event name that every custom cast message carries; CastDataHelper reads it
 * to pick the message's type. An absent key leaves the field null.
 */
public class CastEventType {

    @SerializedName("event")
    public String event;
}
