/*
 * Gson-mapped explore category holding an id, a display name and its vibes; the JSON carries the
 * vibe list under the key topics rather than vibes.
 */
package com.yahoo.doubleplay.explore.data;

import com.google.gson.annotations.SerializedName;
import com.yahoo.doubleplay.annotations.ApiSerializable;
import com.yahoo.doubleplay.vibe.data.entity.VibeEntity;

import java.util.List;

@ApiSerializable
public class CategoryEntity {
    private final String id;
    private final String name;
    @SerializedName("topics") private List<VibeEntity> vibes;

    public CategoryEntity(final String id, final String name, final List<VibeEntity> vibes) {
        this.id = id;
        this.name = name;
        this.vibes = vibes;
    }
}
