/*
 * Read-only holder for an error's code, description and details; Gson fills errorDetails from the
 * JSON key "details".
 */
package com.yahoo.canvass.stream.data.entity.error;

import com.google.gson.annotations.SerializedName;

public class CanvassError {

    private String code;
    private String description;
    @SerializedName("details")
    private ErrorDetails errorDetails;

    public String getCode() {
        return code;
    }

    public String getDescription() {
        return description;
    }

    public ErrorDetails getErrorDetails() {
        return errorDetails;
    }
}
