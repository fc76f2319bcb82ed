/*
 * Holds a cue point's type and duration. Both values stay null until they are set, and each setter
 * returns this so calls can be chained.
 */
package com.yahoo.mobile.client.android.yvideosdk.data;

public class CuePointData {

    String type;
    Long duration;

    public String getType() {
        return type;
    }

    public CuePointData setType(final String type) {
        this.type = type;
        return this;
    }

    public Long getDuration() {
        return duration;
    }

    public CuePointData setDuration(final Long duration) {
        this.duration = duration;
        return this;
    }
}
