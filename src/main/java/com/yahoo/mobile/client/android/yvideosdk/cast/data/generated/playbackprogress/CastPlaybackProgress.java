package com.yahoo.mobile.client.android.yvideosdk.cast.data.generated.playbackprogress;

import com.google.gson.annotations.SerializedName;

/**
 * This class is used to Parse the Cast playback progress callback data
 */

public class CastPlaybackProgress {

    @SerializedName("event")
    private String event;
    @SerializedName("data")
    private Data data;

    /**
     * Returns null when the message carried no data object.
     */
    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }


    public String getEvent() {
        return event;
    }

    public void setEvent(String event) {
        this.event = event;
    }

}
