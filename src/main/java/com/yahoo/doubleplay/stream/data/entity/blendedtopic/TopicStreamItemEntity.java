/*
 * Models a topic list inside the stream, with its list name (JSON "list"), its nested stream
 * items, and a "meta" object holding the next-page token. Its id comes from listId rather than the
 * inherited "id" field, and the Topic is attached later through setTopic.
 */
package com.yahoo.doubleplay.stream.data.entity.blendedtopic;

import androidx.annotation.NonNull;

import coil.size.j;

import com.yahoo.doubleplay.annotations.ApiSerializable;
import com.yahoo.doubleplay.stream.data.entity.StreamItemEntity;
import com.yahoo.doubleplay.stream.data.entity.StreamItemEntityType;
import com.yahoo.doubleplay.stream.data.entity.StreamMetadataEntity;
import com.yahoo.doubleplay.stream.presentation.model.Topic;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@ApiSerializable
public class TopicStreamItemEntity extends StreamItemEntity {

    @SerializedName("list")
    private String listName;

    private List<StreamItemEntity> items;

    @SerializedName("meta")
    private StreamMetadataEntity meta;

    private Topic mTopic;

    private String listId;

    private String error;

    public final String getListName() {
        return listName;
    }

    public final String getNextPageToken() {
        // Null when no "meta" object was given.
        return meta == null ? null : meta.getNext();
    }

    public final Topic getTopic() {
        return mTopic;
    }

    public final void setTopic(Topic topic) {
        mTopic = topic;
    }

    @Override
    public boolean hasItems() {
        return !j.C(items);
    }

    @Override
    public StreamItemEntityType getType() { return StreamItemEntityType.TOPIC; }

    @Override
    public String getId() {
        // May be null, unlike the base getId, which turns a missing id into an empty string.
        return listId;
    }

    @Override
    @NonNull
    public List<StreamItemEntity> getChildren() { return hasItems() ? items : Collections.emptyList(); }

    public final List<StreamItemEntity> getItems() {
        return items;
    }

    /** The topic's items become a copy of the given ones. */
    public final void updateItems(List<StreamItemEntity> items) {
        // A null list throws NullPointerException from the ArrayList constructor.
        this.items = new ArrayList<>(items);
    }

    public String getListId() {
        return listId;
    }
}
