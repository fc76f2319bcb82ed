/*
 * Holds the token response fields that Gson maps from the JSON keys expires_in, token_type and
 * access_token.
 */
package com.yahoo.doubleplay.tripod.data.entity;

import com.google.gson.annotations.SerializedName;
import com.yahoo.doubleplay.annotations.ApiSerializable;

@ApiSerializable
public class TripodAuthResponseEntity {

    @SerializedName("expires_in")
    private long expiresIn;

    @SerializedName("token_type")
    public String tokenType;

    @SerializedName("access_token")
    public String accessToken;

}
