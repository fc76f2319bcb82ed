/*
 * A like count plus whether the current user liked the item; the API key for the flag is
 * userLikes.
 */
package com.yahoo.doubleplay.stream.data.entity.post;

import com.google.gson.annotations.SerializedName;
import com.yahoo.doubleplay.annotations.ApiSerializable;

@ApiSerializable
public class LikesEntity {

    /**
     * Leaves count at 0 and the flag false. PostStreamItemEntity builds one this way when likes
     * are missing.
     */
    public LikesEntity() {
    }

    public LikesEntity(int count) {
        this.count = count;
    }

    @SerializedName("userLikes")
    private boolean isLikedByUser;

    private int count;

    public final int getCount() {
        return count;
    }

    public final boolean isLikedByUser() {
        return isLikedByUser;
    }
}
