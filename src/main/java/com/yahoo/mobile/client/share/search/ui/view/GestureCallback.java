/*
 * Adapts a GestureDetector's callbacks to the list, whose own methods give each result; other
 * gestures keep SimpleOnGestureListener's defaults.
 */
package com.yahoo.mobile.client.share.search.ui.view;

import android.view.GestureDetector;
import android.view.MotionEvent;

/** Hands a horizontal list's touch-down and scroll gestures to the list. */
class GestureCallback extends GestureDetector.SimpleOnGestureListener {
    private final HorizontalListView list;

    GestureCallback(HorizontalListView list) {
        this.list = list;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return list.onGestureDown(e);
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
        // dx and dy are the distance moved since the previous scroll callback, as GestureDetector
        // reports them.
        return list.onGestureScroll(e1, e2, dx, dy);
    }
}
