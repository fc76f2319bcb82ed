package com.yahoo.android.cards.ui;

/**
 * A card page that drops its images while off screen and loads them again when shown.
 */
public interface CardLifecycle {

    void releaseImages();

    void loadImages();
}
