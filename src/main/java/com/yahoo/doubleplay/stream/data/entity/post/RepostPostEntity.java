/*
 * Post entity for a repost. It carries its own id, commentary, timestamp, comments, likes and
 * topics, and nests the reposted content under "content". Author and provider are read from that
 * nested post, not from this object's own author field, and the title is always null.
 */
package com.yahoo.doubleplay.stream.data.entity.post;

import com.google.gson.annotations.SerializedName;
import com.yahoo.doubleplay.annotations.ApiSerializable;
import com.yahoo.doubleplay.stream.data.entity.common.ProviderEntity;
import com.yahoo.doubleplay.vibe.data.entity.VibeEntity;

import java.util.List;

@ApiSerializable
public class RepostPostEntity extends PostEntity {
    public String id;
    public AuthorEntity author;
    public String leadAttribution;
    @SerializedName("contentCommentary")
    public String commentary;
    public String postUrl;
    public long publishedAt;
    /**
     * When this is null, getAuthor and getProvider both return null.
     */
    @SerializedName("content")
    public PostEntity originalPost;
    public CommentsEntity comments;
    public LikesEntity likes;
    private MergedPostEntity mergedPost;
    @SerializedName("topics")
    public List<VibeEntity> vibes;
    @SerializedName("relatedTopics")
    public List<VibeEntity> relatedVibes;

    @Override
    public final PostEntityType getPostType() {
        return PostEntityType.REPOST;
    }

    @Override
    public final String getPostId() {
        return id;
    }

    /**
     * Reports the nested post's author, so the author field declared above is not what this getter
     * returns.
     */
    @Override
    public final AuthorEntity getAuthor() {
        return (originalPost != null ? originalPost.getAuthor() : null);
    }

    @Override
    public final ProviderEntity getProvider() {
        return (originalPost != null ? originalPost.getProvider() : null);
    }

    @Override
    public final long getPublishedAt() {
        return publishedAt;
    }

    @Override
    public final String getTitle() {
        return null;
    }
}
