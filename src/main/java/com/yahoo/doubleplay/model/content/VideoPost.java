/*
 * Plain holder for a video post's id, publish time, text, content and url, filled from JSON by
 * LoganSquare.
 */
package com.yahoo.doubleplay.model.content;

import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;

/**
 * The naming policy maps each camelCase field to a snake_case key, so videoId is read from
 * "video_id" and publishTime from "publish_time".
 */
@JsonObject(fieldNamingPolicy = JsonObject.FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
public class VideoPost {

    @JsonField
    private String videoId;

    /**
     * Stays 0 when the key is absent, and the mapper always writes it out, unlike the string
     * fields, which it skips when they are null.
     */
    @JsonField
    private long publishTime;

    @JsonField
    private String text;

    @JsonField
    private String content;

    @JsonField
    private String url;

    public String getVideoId() {
        return videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public long getPublishTime() {
        return publishTime;
    }

    public void setPublishTime(long publishTime) {
        this.publishTime = publishTime;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
