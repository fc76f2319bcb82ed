package com.yahoo.android.cards.cards.screen;

import com.yahoo.android.cards.model.Card;

/**
 * The screen card: a pager of videos whose thumbnails share one width to height ratio, 0 when
 * the thumbnails keep their own.
 */
public class ScreenCard extends Card {
    private final float aspectRatio;

    public ScreenCard(float aspectRatio) {
        this.aspectRatio = aspectRatio;
    }

    public float getAspectRatio() {
        return aspectRatio;
    }
}
