/*
 * Stream item that embeds a topic's posts inside the main feed, parsed from "items", "isLocal",
 * "topicId" and "topicName". Its id is the topic id. Child posts are exposed as a read-only view,
 * replaced in place through setChildItems, and searched by id in containsItemId. equals and the
 * cached hashCode depend only on the post list, not on the topic fields.
 */
package com.yahoo.doubleplay.stream.data.entity.uservibesstream;

import com.google.gson.annotations.SerializedName;
import com.yahoo.doubleplay.annotations.ApiSerializable;
import com.yahoo.doubleplay.common.util.CollectionUtils;
import com.yahoo.doubleplay.common.util.HashCodeUtils;
import com.yahoo.doubleplay.stream.data.entity.StreamItemEntity;
import com.yahoo.doubleplay.stream.data.entity.StreamItemEntityType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@ApiSerializable
public class VerticalStreamInMainFeedItemEntity extends StreamItemEntity {

    private transient String cachedId = null;
    /**
     * Zero means not computed; once set, the value stays, because setChildItems does not clear it.
     */
    private transient int cachedHashCode = 0;

    @SerializedName("items")
    private List<StreamItemEntity> mVerticalStreamItemPosts;
    @SerializedName("isLocal")
    private boolean isLocalVibe;
    @SerializedName("topicId")
    public String mTopicId;
    @SerializedName("topicName")
    public String mTopicName;

    /**
     * Leaves the topic id null, so getItemId returns null for entities built this way.
     */
    public VerticalStreamInMainFeedItemEntity(List<StreamItemEntity> posts, String topicName) {
        this(posts, null, topicName);
    }

    public VerticalStreamInMainFeedItemEntity(List<StreamItemEntity> posts, String topicId, String topicName) {
        this.mVerticalStreamItemPosts = posts;
        this.mTopicId = topicId;
        this.mTopicName = topicName;
    }

    @Override
    public final String getItemId() {
        return mTopicId;
    }

    @Override
    public final StreamItemEntityType getItemType() {
        return StreamItemEntityType.VERTICAL_FEED_STREAM_IN_MAIN_FEED;
    }

    @Override
    public final boolean hasChildItems() {
        return !CollectionUtils.isEmpty(getVerticalStreamItemPosts());
    }

    @Override
    public final List<StreamItemEntity> getChildItems() {
        return getVerticalStreamItemPosts();
    }

    @Override
    public final void setChildItems(List<StreamItemEntity> items) {
        // Null leaves the current children untouched, while an empty list clears them.
        if (items == null) {
            return;
        }

        if (mVerticalStreamItemPosts == null) {
            mVerticalStreamItemPosts = new ArrayList<StreamItemEntity>(items.size());
        }
        // Copied before clear because items may be the read-only view from getChildItems. That
        // view is backed by this same list and would be emptied by clear.
        List<StreamItemEntity> copy = new ArrayList<StreamItemEntity>(items);
        mVerticalStreamItemPosts.clear();
        mVerticalStreamItemPosts.addAll(copy);
    }

    public final List<StreamItemEntity> getVerticalStreamItemPosts() {
        return (mVerticalStreamItemPosts != null) ? Collections.unmodifiableList(mVerticalStreamItemPosts)
                : Collections.<StreamItemEntity>emptyList();
    }

    /**
     * Linear scan that compares each child's id with equals. A null itemId never matches, but a
     * child whose getItemId returns null throws NullPointerException.
     */
    public final boolean containsItemId(String itemId) {
        for (StreamItemEntity streamItemEntity : getVerticalStreamItemPosts()) {
            if (streamItemEntity.getItemId().equals(itemId)) {
                return true;
            }
        }

        return false;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }

        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        VerticalStreamInMainFeedItemEntity that = (VerticalStreamInMainFeedItemEntity) o;

        // Topic id, topic name and the local flag are ignored, so two topics with equal post lists
        // compare as equal.
        return (mVerticalStreamItemPosts != null)
                ? mVerticalStreamItemPosts.equals(that.mVerticalStreamItemPosts)
                : that.mVerticalStreamItemPosts == null;
    }

    @Override
    public int hashCode() {
        if (cachedHashCode == 0) {
            // Computed from the unmodifiable view, so a null list hashes the same as an empty one,
            // even though equals tells the two apart.
            cachedHashCode = HashCodeUtils.computeHashCode(getVerticalStreamItemPosts());
        }
        return cachedHashCode;
    }

}
