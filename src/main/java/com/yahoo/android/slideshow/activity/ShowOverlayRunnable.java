package com.yahoo.android.slideshow.activity;

import android.view.View;

/**
 * Shows the slideshow's overlay again: the toolbar and the caption.
 */
class ShowOverlayRunnable implements Runnable {
    private final ActionBarOverlaySlideshowActivity activity;

    ShowOverlayRunnable(ActionBarOverlaySlideshowActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.toolbar.setVisibility(View.VISIBLE);
        activity.captionContainer.setVisibility(View.VISIBLE);
    }
}
