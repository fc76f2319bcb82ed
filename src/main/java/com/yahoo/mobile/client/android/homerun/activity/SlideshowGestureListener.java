package com.yahoo.mobile.client.android.homerun.activity;

import android.view.GestureDetector;
import android.view.MotionEvent;

/** A single tap on the slideshow shows or hides its heading and footer. */
class SlideshowGestureListener extends GestureDetector.SimpleOnGestureListener {
    private final SlideshowActivity activity;

    SlideshowGestureListener(SlideshowActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        activity.toggleChrome();
        return true;
    }
}
