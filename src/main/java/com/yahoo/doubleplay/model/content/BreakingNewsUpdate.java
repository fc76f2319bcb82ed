/*
 * Holds one breaking news update (title, summary, link, type, publish time and main image) as read
 * from JSON. It orders updates by publish time, newest first.
 */
package com.yahoo.doubleplay.model.content;

import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;

@JsonObject
public class BreakingNewsUpdate implements Comparable {

    @Override
    public int compareTo(Object comparee) {
        return comparePublishedAt((BreakingNewsUpdate)comparee);
    }

    @JsonField
    private String title;

    @JsonField
    private String summary;

    @JsonField
    private String link;

    @JsonField
    private String type;

    @JsonField(name =  "published_at")
    private Long publishedAt;

    @JsonField(name =  "main_image")
    private Image mainImage;

    public String getTitle() { return title; }

    public String getSummary() { return summary; }

    public String getLink() {
        return link;
    }

    public String getType() {
        return type;
    }

    public Long getPublishedAt() {
        return publishedAt;
    }

    public Image getMainImage() {
        return mainImage;
    }

    public void setPublishedAt(Long publishedAt) { this.publishedAt = publishedAt; }

    public void setTitle(String title) { this.title = title; }

    public void setLink(String link) { this.link = link; }

    public void setSummary(String summary) { this.summary = summary;}

    public void setType(String type) {this.type = type; }

    public void setMainImage(Image image) {this.mainImage = image; }

    /**
     * Returns 1 when this update is older, so an ascending sort puts larger timestamps first: 200
     * compared with 100 gives -1 and sorts before it. Both updates need a publish time, since each
     * is unboxed.
     */
    public int comparePublishedAt(BreakingNewsUpdate comparee) {
        if(this.publishedAt.longValue() < comparee.publishedAt.longValue()) {
            return 1;
        } else if(this.publishedAt.longValue() == comparee.publishedAt.longValue()) {
            return 0;
        } else {
            return -1;
        }
    }
}
