/*
 * Holds the list of tracking info entries read from a result array.
 */
package com.yahoo.doubleplay.model.content;

import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;

import java.util.Collections;
import java.util.List;

@JsonObject
public class TrackingResult {

    @JsonField(name = "result")
    private List<TrackingInfo> trackingInfos;

    /**
     * Replaces null with an empty list, so callers can iterate without a null check. That empty
     * list cannot be modified.
     */
    public List<TrackingInfo> getTrackingInfos() {
        return trackingInfos != null ? trackingInfos : Collections.<TrackingInfo>emptyList();
    }

    public void setTrackingInfos(List<TrackingInfo> trackingInfos) {
        this.trackingInfos = trackingInfos;
    }
}
