package com.yahoo.doubleplay.stream.data.entity;

import androidx.annotation.NonNull;

import com.yahoo.doubleplay.annotations.ApiSerializable;

import com.google.gson.annotations.SerializedName;

import java.util.Collections;
import java.util.List;

/**
 * Base of every stream item; each subclass fixes its type through getType.
 */
@ApiSerializable
public abstract class StreamItemEntity {

    @SerializedName("id")
    private String uuid;

    private String type;

    private String parentUuid;

    public String getId() {
        // Never returns null; a missing id becomes an empty string.
        return uuid == null ? "" : uuid;
    }

    public final void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public abstract StreamItemEntityType getType();


    // Stream items that contain nested items (such as topic streams) override the methods below
    public boolean hasItems() { return false; }
    @NonNull
    public List<StreamItemEntity> getChildren() { return Collections.emptyList(); }
}
