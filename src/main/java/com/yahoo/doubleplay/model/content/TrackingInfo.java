/*
 * Holds two strings read from a tracking JSON object: ccode and the request id from request_id.
 */
package com.yahoo.doubleplay.model.content;

import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;

@JsonObject
public class TrackingInfo {

    @JsonField
    private String ccode;

    @JsonField(name = "request_id")
    private String requestId;

    public String getCcode() {
        return ccode;
    }

    public String getRequestId() {
        return requestId;
    }

    public void setCcode(String ccode) {
        this.ccode = ccode;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }
}
