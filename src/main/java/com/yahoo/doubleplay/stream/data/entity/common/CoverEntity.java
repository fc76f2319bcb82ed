/*
 * Gson-mapped cover that holds a single image, read from the JSON field named image.
 */
package com.yahoo.doubleplay.stream.data.entity.common;

import com.google.gson.annotations.SerializedName;
import com.yahoo.doubleplay.annotations.ApiSerializable;

/**
 * Entity for cover.
 */
@ApiSerializable
public class CoverEntity {
    @SerializedName("image")
    private ImageEntity imageEntity;
}
