/*
 * Maps an upload response whose data object holds an original image entry; callers reach that
 * TripodImageEntity through the static getTripodEntity, since the field is private.
 */
package com.yahoo.doubleplay.tripod.data.entity;

import com.google.gson.annotations.SerializedName;
import com.yahoo.doubleplay.annotations.ApiSerializable;

@ApiSerializable
public class TripodMediaResponseEntity {

    @SerializedName("data")
    public TripodImageData tripodImageData;

    @ApiSerializable
    public class TripodImageData {
        @SerializedName("original")
        private TripodImageEntity tripodImageEntity;

        private TripodImageData() {}
    }

    /**
     * data must be non-null; a response without an original entry yields null.
     */
    public static TripodImageEntity getTripodEntity(final TripodImageData data) {
        return data.tripodImageEntity;
    }
}
