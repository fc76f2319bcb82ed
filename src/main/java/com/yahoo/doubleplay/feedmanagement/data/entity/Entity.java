/*
 * Gson model of an entity with "id" and "namespace" keys; only the id is exposed through a getter.
 */
package com.yahoo.doubleplay.feedmanagement.data.entity;

import com.google.gson.annotations.SerializedName;
import com.yahoo.doubleplay.annotations.ApiSerializable;

@ApiSerializable
public class Entity {

    @SerializedName(value = "id")
    private String id;

    @SerializedName(value = "namespace")
    private String namespace;

    public final String getId() {
        return id;
    }
}
