/*
 * Gson model of one breaking-news post: source, publish time, id, type, content, Instagram embed
 * URL, event id, attached media and creator.
 */
package com.yahoo.doubleplay.stream.presentation.model;

import com.google.gson.annotations.SerializedName;
import com.yahoo.doubleplay.annotations.ApiSerializable;

@ApiSerializable
public class BreakingNewsTimelinePostItemEntity {
    /**
     * Transient, so Gson neither reads nor writes it; only the constructor sets it.
     */
    private transient String title;

    @SerializedName("source")
    private String source;
    @SerializedName("publish_time")
    private long publishTime;
    @SerializedName("post_id")
    private String postId;
    @SerializedName("type")
    private String type;
    @SerializedName("content")
    private String content;
    @SerializedName("instagram_embed_url")
    private String instragramUrl;
    @SerializedName("event_id")
    private String eventId;

    @SerializedName("media")
    private MediaEntity mediaEntity;

    @SerializedName("creator")
    private BreakingNewsCreatorEntity creator;


    public BreakingNewsTimelinePostItemEntity(String title) {
        this.title = title;
    }

    /**
     * Identity-only debug text; a missing field prints as null, e.g. post_id: abc; publish_time:
     * 42; type: null.
     */
    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("post_id: ").append(postId);
        sb.append("; publish_time: ").append(publishTime);
        sb.append("; type: ").append(type);
        return sb.toString();
    }
}
