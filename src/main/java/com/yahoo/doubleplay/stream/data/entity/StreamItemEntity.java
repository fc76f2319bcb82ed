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
public abstract class StreamItemEntity implements StreamItemIdentity {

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

    public StreamItemEntityType getType() { return getItemType(); }

    // Items of the stream's other kinds name their type, id and children under the names below;
    // each reads the next until an item overrides one. The type ends in null, the id in getId.
    public StreamItemEntityType getItemType() { return itemType(); }
    public StreamItemEntityType itemType() { return getEntityType(); }
    @Override
    public StreamItemEntityType getEntityType() { return null; }
    public String getItemId() { return itemId(); }
    public String itemId() { return getEntityId(); }
    @Override
    public String getEntityId() { return getId(); }
    public boolean hasChildItems() { return hasChildren(); }
    public boolean hasChildren() { return hasItems(); }
    public List<StreamItemEntity> getChildItems() { return childItems(); }
    public List<StreamItemEntity> childItems() { return getChildren(); }
    public void setChildItems(List<StreamItemEntity> items) { updateChildItems(items); }
    public void updateChildItems(List<StreamItemEntity> items) { }


    // Stream items that contain nested items (such as topic streams) override the methods below
    public boolean hasItems() { return false; }
    @NonNull
    public List<StreamItemEntity> getChildren() { return Collections.emptyList(); }
}
