/*
 * Gson model for a reply whose "crumb" key holds one string; getCrumb returns null when the key is
 * absent.
 */
package com.yahoo.doubleplay.feedmanagement.data.entity;

import com.google.gson.annotations.SerializedName;
import com.yahoo.doubleplay.annotations.ApiSerializable;

@ApiSerializable
public class Crumb {

    @SerializedName(value = "crumb")
    private String crumb;

    public final String getCrumb() {
        return crumb;
    }
}
