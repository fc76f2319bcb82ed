/*
 * Nothing in this class sets intercepting, so the sideways-drag rule is off until other code turns
 * it on.
 */
package com.yahoo.doubleplay.consumption.presentation.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import androidx.core.widget.NestedScrollView;

/**
 * NestedScrollView that, while {@link #intercepting} is set, stops intercepting touch events once a
 * move goes further sideways than the touch slop.
 */
public class ConsumptionNestedScrollView extends NestedScrollView {
    public boolean intercepting;
    public float touchDownX;
    /**
     * Read once at construction, in pixels scaled for the screen density.
     */
    public int touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();

    public ConsumptionNestedScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // A down records its x and still falls through to the scroll view's own handling, so
        // vertical scrolling keeps working. Example: with a slop of 16 pixels and a down at x 100,
        // a move to x 120 is 20 away and returns false, while a move to x 110 goes on to super.
        if (intercepting) {
            switch (ev.getAction()) {
                case (MotionEvent.ACTION_DOWN) :
                    touchDownX = ev.getX();
                    break;
                case (MotionEvent.ACTION_MOVE) :
                    if (Math.abs(ev.getX() - touchDownX) > touchSlop) {
                        return false;
                    }
                    break;
            }
        }
        return super.onInterceptTouchEvent(ev);
    }

    public ConsumptionNestedScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
