package com.yahoo.android.slideshow.activity;

import android.view.View;

/**
 * Hides the slideshow's overlay, the toolbar and the caption, so that only the photo shows.
 */
class HideOverlayRunnable implements Runnable {
    private final ActionBarOverlaySlideshowActivity activity;

    HideOverlayRunnable(ActionBarOverlaySlideshowActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.toolbar.setVisibility(View.GONE);
        activity.captionContainer.setVisibility(View.GONE);
    }
}
