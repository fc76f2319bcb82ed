/*
 * Gson-mapped stream item for an ad. It adds a post id, author, ad creative id, likes and comments
 * to StreamItemEntity and reports its type as AD.
 */
package com.yahoo.doubleplay.ads.data.entity;

import com.google.gson.annotations.SerializedName;
import com.yahoo.doubleplay.annotations.ApiSerializable;
import com.yahoo.doubleplay.stream.data.entity.StreamItemEntity;
import com.yahoo.doubleplay.stream.data.entity.StreamItemEntityType;
import com.yahoo.doubleplay.stream.data.entity.post.AuthorEntity;
import com.yahoo.doubleplay.stream.data.entity.post.CommentsEntity;
import com.yahoo.doubleplay.stream.data.entity.post.LikesEntity;

@ApiSerializable
public class AdItemEntity extends StreamItemEntity {

    @SerializedName("postId")
    public String postId;

    @SerializedName("author")
    public AuthorEntity authorEntity;

    @SerializedName("adCreativeId")
    public String adCreativeId;

    public LikesEntity likes;

    public CommentsEntity comments;

    @Override
    public final StreamItemEntityType getType() {
        // Every instance reports AD, whatever its field values.
        return StreamItemEntityType.AD;
    }
}
