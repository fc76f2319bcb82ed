/*
 * Wraps the tracking result found under the meta key and exposes the first tracking entry's ccode
 * and request id as strings.
 */
package com.yahoo.doubleplay.model.content;

import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;

import java.util.List;

@JsonObject
public class Meta {

    @JsonField(name = "meta")
    private TrackingResult trackingResult;

    public TrackingResult getTrackingResult() {
        return trackingResult;
    }

    public void setTrackingResult(final TrackingResult trackingResult) {
        this.trackingResult = trackingResult;
    }
    
    /**
     * Only the first tracking entry is read. A missing result, or a null or empty list, yields an
     * empty string and never null, and getTrackingToken follows the same rules.
     */
    public String getTrackingId() {
    	if (trackingResult != null) {
    		final List<TrackingInfo> infos = trackingResult.getTrackingInfos();
	    	if (infos != null && !infos.isEmpty()) {
	    		return infos.get(0).getCcode();
	    	}
    	}
    	return "";
    }
    
    public String getTrackingToken() {
    	if (trackingResult != null) {
    		final List<TrackingInfo> infos = trackingResult.getTrackingInfos();
	    	if (infos != null && !infos.isEmpty()) {
	    		return infos.get(0).getRequestId();
	    	}
    	}
    	return "";
    }

}
