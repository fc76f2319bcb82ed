package com.yahoo.mobile.client.android.homerun.activity;

import android.view.MotionEvent;
import android.view.View;

/** Lets the slideshow's gesture detector see the pager's touches; the pager still swipes. */
class PagerTouchListener2 implements View.OnTouchListener {
    private final SlideshowActivity activity;

    PagerTouchListener2(SlideshowActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        activity.gestureDetector.onTouchEvent(event);
        return false;
    }
}
