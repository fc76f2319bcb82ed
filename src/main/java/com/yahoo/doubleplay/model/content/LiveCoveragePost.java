/*
 * Data holder for one live-coverage post. Its type is kept consistent with the media it carries,
 * and helpers read thumbnail and video details from that media. JSON keys come from the field
 * names in lower case with underscores, and the type goes through PostTypeConverter.
 */
package com.yahoo.doubleplay.model.content;

import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;
import com.bluelinelabs.logansquare.annotation.OnJsonParseComplete;

@JsonObject(fieldNamingPolicy=JsonObject.FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
public class LiveCoveragePost {
    @JsonField
    private String postId;

    @JsonField
    private String eventId;

    @JsonField
    private String content;

    @JsonField(typeConverter = PostTypeConverter.class)
    private PostType type;

    @JsonField
    private Creator creator;

    @JsonField
    private Media media;

    @JsonField
    private long publishTime;

    @JsonField
    private long lastModifiedTime;

    @JsonField
    private String source;

    @JsonField
    private boolean important;

    @JsonField
    private boolean deleted;

    // Falls back to TEXT when the media that the type needs is missing.
    @OnJsonParseComplete
    void normalizeType() {
        // Without media no type other than TEXT is kept, whatever the JSON said.
        if (media == null) {
            type = PostType.TEXT;
        } else {
            // Each non-text type is kept only when its own part of the media is present. IMAGE
            // needs a thumbnail, TWITTER needs a Twitter post, and VIDEO and YOUTUBE both need a
            // video post. Any other value, including null, becomes TEXT. For example, IMAGE with a
            // video post but no thumbnail turns into TEXT.
            if (   ((type == PostType.IMAGE)    && (media.getThumbnail() != null))
                || ((type == PostType.TWITTER)  && (media.getTwitterPost() != null))
                || ((type == PostType.VIDEO)    && (media.getVideoPost() != null))
                || ((type == PostType.YOUTUBE)  && (media.getVideoPost() != null))) {
                // Do nothing, the current type is valid
            } else {
                type = PostType.TEXT;
            }
        }
    }

    /**
     * Null when there is no media; otherwise whatever the media holds, which may also be null.
     */
    public TwitterPost getTwitterPost() {
        return (media == null) ? null : media.getTwitterPost();
    }

    public String getPostId() {
        return postId;
    }

    public String getContent() {
        return content;
    }

    public Creator getCreator() {
        return creator;
    }

    public PostType getType() {
        return type;
    }

    public long getPublishTime() {
        return publishTime;
    }

    public long getLastModifiedTime() {
        return lastModifiedTime;
    }

    public String getSource() {
        return source;
    }

    public String getEventId() {
        return eventId;
    }

    public boolean isImportant() {
        return important;
    }

    public boolean isDeleted() {
        return deleted;
    }

    public Media getMedia() {
        return media;
    }

    public String getMediaUrl() {
        return (media != null) ? media.getThumbnailUrl() : null;
    }

    /**
     * Gives 0 when there is no media; the height below follows the same rule.
     */
    public int getMediaWidth() {
        return (media != null) ? media.getThumbnailWidth() : 0;
    }

    public int getMediaHeight() {
        return (media != null) ? media.getThumbnailHeight() : 0;
    }

    public void setPostId(String postId) {
        this.postId = postId;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCreator(Creator creator) {
        this.creator = creator;
    }

    /**
     * Sets the type exactly as given; normalizeType is not rerun, so a type set here is not
     * checked against the media.
     */
    public void setType(PostType type) {
        this.type = type;
    }

    public void setPublishTime(long publishTime) {
        this.publishTime = publishTime;
    }

    public void setLastModifiedTime(long lastModifiedTime) {
        this.lastModifiedTime = lastModifiedTime;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setEventId(String eventId) {
        this.eventId = eventId;
    }

    public void setImportant(boolean important) {
        this.important = important;
    }

    public void setDeleted(boolean deleted) {
        this.deleted = deleted;
    }

    public void setMedia(Media media) {
        this.media = media;
    }

    /**
     * Only a video post supplies this address. A post whose media has no video post gives null,
     * even when it has a thumbnail.
     */
    public String getMediaSourceUrl() {
        return (media != null && media.getVideoPost() != null)
                ? media.getVideoPost().getUrl()
                : null;
    }
}
