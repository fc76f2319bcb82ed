/*
 * Gson model of a follow or unfollow reply with "error" and "result" parts; only result is
 * exposed, and either may be null.
 */
package com.yahoo.doubleplay.feedmanagement.data.entity;

import com.google.gson.annotations.SerializedName;
import com.yahoo.doubleplay.annotations.ApiSerializable;

@ApiSerializable
public class FollowResponse {

    @SerializedName(value = "error")
    private Error error;

    @SerializedName(value = "result")
    private Result result;

    public final Result getResult() {
        return result;
    }
}
