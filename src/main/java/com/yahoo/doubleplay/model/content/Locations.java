/*
 * Wraps a LocationResult under the key "location" and flattens it into a plain list of locations.
 */
package com.yahoo.doubleplay.model.content;

import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;

import java.util.Collections;
import java.util.List;

@JsonObject
public class Locations {

    @JsonField(name = "location")
    private LocationResult location;

    public LocationResult getLocation() {
        return location;
    }

    public void setLocation(LocationResult location) {
        this.location = location;
    }


    /**
     * Gives an empty list when either level is missing. A null location here and a null list
     * inside it both end as an immutable empty list.
     */
    public List<DoubleplayLocation> getLocationList() {
        return location != null ? location.getLocations() : Collections.<DoubleplayLocation>emptyList();
    }
}
