/*
 * Holds a contributor with a name, an image and an id read from the JSON key "guid".
 */
package com.yahoo.doubleplay.stream.data.entity.common;

import com.google.gson.annotations.SerializedName;
import com.yahoo.doubleplay.annotations.ApiSerializable;

@ApiSerializable
public class VibeContributorEntity {

    @SerializedName("guid")
    private String id;
    private String name;
    private ImageEntity image;
}
