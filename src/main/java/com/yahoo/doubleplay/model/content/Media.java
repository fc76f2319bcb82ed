/*
 * Holds the media parsed for a content item: an optional thumbnail image, video post and Twitter
 * post. The thumbnail getters at the end read through to the Image, so callers need no null check.
 */
package com.yahoo.doubleplay.model.content;

import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;

/**
 * The naming policy maps camel-case fields to snake-case keys, so videoPost is read from
 * video_post.
 */
@JsonObject(fieldNamingPolicy = JsonObject.FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
public class Media {

    @JsonField
    private Image thumbnail;

    @JsonField
    private VideoPost videoPost;

    @JsonField
    private TwitterPost twitterPost;

    public Image getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(final Image thumbnail) {
        this.thumbnail = thumbnail;
    }


    public VideoPost getVideoPost() {
        return videoPost;
    }

    public void setVideoPost(VideoPost videoPost) {
        this.videoPost = videoPost;
    }

    public TwitterPost getTwitterPost() {
        return twitterPost;
    }

    public void setTwitterPost(TwitterPost twitterPost) {
        this.twitterPost = twitterPost;
    }

    public String getThumbnailUrl() {
        return thumbnail != null ? thumbnail.getPreferredUrl() : null;
    }

    /**
     * Without a thumbnail, both size getters return 0 and the URL getter returns null.
     */
    public int getThumbnailHeight() {
        return thumbnail != null ? thumbnail.getPreferredHeight() : 0;
    }

    public int getThumbnailWidth() {
        return thumbnail != null ? thumbnail.getPreferredWidth() : 0;
    }
}
