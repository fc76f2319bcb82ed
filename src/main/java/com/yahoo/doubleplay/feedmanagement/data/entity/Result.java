/*
 * Gson model of the "entities" list in a follow reply; getEntities returns null when the key is
 * absent.
 */
package com.yahoo.doubleplay.feedmanagement.data.entity;

import com.google.gson.annotations.SerializedName;
import com.yahoo.doubleplay.annotations.ApiSerializable;

import java.util.List;

@ApiSerializable
public class Result {

    @SerializedName(value = "entities")
    private List<Entity> entities = null;

    public final List<Entity> getEntities() {
        return entities;
    }
}
