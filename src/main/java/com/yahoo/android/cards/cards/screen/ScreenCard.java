package com.yahoo.android.cards.cards.screen;

import com.yahoo.android.cards.cards.screen.model.VideoItem;
import com.yahoo.android.cards.model.Card;

import java.util.List;

/**
 * The screen card: a pager of videos whose thumbnails share one width to height ratio, 0 when
 * the thumbnails keep their own.
 */
public class ScreenCard extends Card {
    private final float aspectRatio;
    private final List<VideoItem> videos;

    public ScreenCard(float aspectRatio, List<VideoItem> videos) {
        this.aspectRatio = aspectRatio;
        this.videos = videos;
    }

    public List<VideoItem> getVideos() {
        return videos;
    }

    public float getAspectRatio() {
        return aspectRatio;
    }
}
