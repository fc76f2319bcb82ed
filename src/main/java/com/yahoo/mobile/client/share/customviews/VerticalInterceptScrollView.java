/*
 * A ScrollView that adds up the horizontal and vertical travel of each touch gesture and takes the
 * gesture from its children on release when the motion was mainly vertical. onInterceptTouchEvent
 * first forwards every event to onTouchEvent, so the optional detectors and the scrolling flag
 * also see intercepted events. Both methods share the last position, the running totals and the
 * last action.
 */
package com.yahoo.mobile.client.share.customviews;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.ViewConfiguration;
import android.widget.ScrollView;

public class VerticalInterceptScrollView extends ScrollView {
    private int lastAction;
    private float lastY;
    private float lastX;
    private float totalDx;
    private float totalDy;
    /**
     * Minimum travel in pixels that counts as movement, read from ViewConfiguration in the
     * constructor.
     */
    private int touchSlop;

    private GestureDetector gestureDetector;

    private ScaleGestureDetector scaleDetector;

    private boolean scrolling;

    public void setGestureDetectorDelegate(GestureDetector gestureDetector) {
        this.gestureDetector = gestureDetector;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean ret = false;

        // forward every intercepted event to onTouchEvent so the detectors see it
        onTouchEvent(ev);

        switch (ev.getAction()) {
            case MotionEvent.ACTION_MOVE:
                // The totals add absolute step sizes, so back-and-forth motion keeps growing
                // instead of cancelling out.
                totalDx += Math.abs(lastX - ev.getX());
                totalDy += Math.abs(lastY - ev.getY());
                lastX = ev.getX();
                lastY = ev.getY();
                break;

            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // Intercepts only when vertical travel reached the slop while horizontal travel
                // stayed below it; with a slop of 8, dy 20 and dx 3 gives true, but dx 10 gives
                // false.
                if (totalDy >= touchSlop && totalDx < touchSlop) {
                    ret = true;
                } else {
                    // After an intercepted release the totals are kept; otherwise they are reset
                    // here, and ACTION_DOWN resets them in both cases.
                    totalDx = 0;
                    totalDy = 0;
                }
                break;

            case MotionEvent.ACTION_DOWN:
                totalDx = 0;
                totalDy = 0;
                lastX = ev.getX();
                lastY = ev.getY();
                break;
        }

        return ret;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // scaleDetector is optional and is only fed events when it has been assigned.
        if (this.scaleDetector != null) {
            this.scaleDetector.onTouchEvent(ev);
        }
        if (gestureDetector != null) {
            gestureDetector.onTouchEvent(ev);
        }

        // Recomputed for each event; it can be true only on a move or on the event right after
        // one, once either total reaches the slop.
        scrolling = false;
        if (lastAction == MotionEvent.ACTION_MOVE ||
                ev.getAction() == MotionEvent.ACTION_MOVE) {
            // moved past the touch slop in either direction
            scrolling = totalDy >= touchSlop || totalDx >= touchSlop;
        }

        lastAction = ev.getAction();
        return super.onTouchEvent(ev);
    }

    protected VerticalInterceptScrollView() {
        super(null);
        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
    }
}
