package com.yahoo.mobile.client.android.homerun.activity;

import android.view.MotionEvent;
import android.view.View;

/** Lets the slideshow's gesture detector see the pager's touches; the pager still swipes. */
class PagerTouchListener implements View.OnTouchListener {
    private final SlideshowActivity activity;

    PagerTouchListener(SlideshowActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        activity.gestureDetector.onTouchEvent(event);
        return false;
    }
}
