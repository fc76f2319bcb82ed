/*
 * One positive feedback option read from JSON: an Integer id and a string value.
 */
package com.quatador.mobile.ads.sponsoredmoments.adfeedback.models;

import com.google.gson.annotations.SerializedName;

public class PosOption {

    @SerializedName("id")
    public Integer id;
    @SerializedName("value")
    public String value;

}
