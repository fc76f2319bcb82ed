/*
 * Body for the update PUT, carrying a new description, a new image, or both.
 */
package com.yahoo.doubleplay.vibecreation.data.service;

import com.google.gson.annotations.SerializedName;
import com.yahoo.doubleplay.annotations.ApiSerializable;

@ApiSerializable
public class VibeInfoRequestBody {

    public VibeInfoRequestBody(String description, VibeImageRequestBody image) {
        // At least one value must be non-null, because passing both as null throws
        // IllegalStateException before any field is set.
        if (description == null && image == null) {
            throw new IllegalStateException("Both description and image cannot be null");
        }

        this.description = description;
        this.image = image;
    }

    @SerializedName("description")
    private final String description;

    @SerializedName("image")
    private final VibeImageRequestBody image;
}
