package com.yahoo.android.cards.cards.screen.model;

/**
 * One video of the screen card: its thumbnail, caption and the page that plays it.
 */
public class VideoItem {
    private final String thumbnailUrl;
    private final String caption;
    private final String url;

    public VideoItem(String thumbnailUrl, String caption, String url) {
        this.thumbnailUrl = thumbnailUrl;
        this.caption = caption;
        this.url = url;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public String getCaption() {
        return caption;
    }

    public String getUrl() {
        return url;
    }
}
