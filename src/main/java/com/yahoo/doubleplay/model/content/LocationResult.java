/*
 * Holds the locations found under the JSON key "result", with a getter that never returns null.
 */
package com.yahoo.doubleplay.model.content;

import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;

import java.util.Collections;
import java.util.List;

@JsonObject
public class LocationResult {

    @JsonField(name = "result")
    private List<DoubleplayLocation> locations;

    public List<DoubleplayLocation> getLocations() {
        // A null list, as left by a missing or non-array "result", reads as an immutable empty
        // list, so callers cannot add to what is returned.
        return locations != null ? locations : Collections.<DoubleplayLocation>emptyList();
    }

    public void setLocations(List<DoubleplayLocation> locations) {
        this.locations = locations;
    }


}
