/*
 * Stream item of type NEED_TO_KNOW that groups child posts parsed from the "items" array. Its
 * identity comes only from that list: equals compares the lists, hashCode is derived from them and
 * cached, and getItemId is the string form of that hash, also cached. Children are read through an
 * unmodifiable view and replaced in place by setChildItems.
 */
package com.yahoo.doubleplay.stream.data.entity.needtoknow;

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
public class NeedToKnowStreamItemEntity extends StreamItemEntity {

    /**
     * Transient, so Gson neither reads nor writes it; it is filled on the first getItemId call.
     */
    private transient String cachedId = null;
    @SerializedName("items")
    private List<StreamItemEntity> needToKnowPosts;
    /**
     * Zero means not yet computed, so a list whose real hash is 0 is rehashed on every call.
     */
    private transient int cachedHashCode = 0;

    @Override
    public final String getItemId() {
        if (cachedId == null) {
            // The id and hash are fixed at first use; setChildItems does not reset either cache.
            cachedId = String.valueOf(hashCode());
        }
        return cachedId;
    }

    @Override
    public final StreamItemEntityType getItemType() {
        return StreamItemEntityType.NEED_TO_KNOW;
    }

    @Override
    public final boolean hasChildItems() {
        return !CollectionUtils.isEmpty(getNeedToKnowPosts());
    }

    @Override
    public final List<StreamItemEntity> getChildItems() {
        return getNeedToKnowPosts();
    }

    @Override
    public final void setChildItems(List<StreamItemEntity> items) {
        // Null leaves the current children untouched, while an empty list clears them.
        if (items == null) {
            return;
        }

        if (needToKnowPosts == null) {
            needToKnowPosts = new ArrayList<StreamItemEntity>(items.size());
        }
        // Snapshot taken before clear, because items may be the view returned by getChildItems.
        // That view is backed by needToKnowPosts, and clearing first would empty it too.
        List<StreamItemEntity> copy = new ArrayList<StreamItemEntity>(items);
        needToKnowPosts.clear();
        needToKnowPosts.addAll(copy);
    }

    public final List<StreamItemEntity> getNeedToKnowPosts() {
        // Returns a read-only view backed by the live list, or an empty list when the field is
        // absent, never null.
        return (needToKnowPosts != null)
                ? Collections.unmodifiableList(needToKnowPosts)
                : Collections.<StreamItemEntity>emptyList();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        NeedToKnowStreamItemEntity that = (NeedToKnowStreamItemEntity) o;

        // Two null lists are equal, but a null list never equals an empty one here.
        return (this.needToKnowPosts != null)
                ? this.needToKnowPosts.equals(that.needToKnowPosts)
                : that.needToKnowPosts == null;
    }

    @Override
    public int hashCode() {
        if (cachedHashCode == 0) {
            cachedHashCode = HashCodeUtils.computeHashCode(getNeedToKnowPosts());
        }
        return cachedHashCode;
    }
}
