/*
 * Models the availability response, where the top-level topics object wraps the list of
 * VibeAvailabilityEntity items.
 */
package com.yahoo.doubleplay.vibecreation.data.entity;

import com.google.gson.annotations.SerializedName;
import com.yahoo.doubleplay.annotations.ApiSerializable;

import java.util.List;

@ApiSerializable
public class VibeAvailabilityResponseEntity {

    @ApiSerializable
    public static class VibeAvailability {
        /**
         * The JSON field result maps to this list.
         */
        @SerializedName("result")
        public List<VibeAvailabilityEntity> vibeAvailabilityEntityList;

        /**
         * The constructor is private, so instances come from deserialization rather than from app
         * code.
         */
        private VibeAvailability() {}
    }

    public VibeAvailability topics;
}
