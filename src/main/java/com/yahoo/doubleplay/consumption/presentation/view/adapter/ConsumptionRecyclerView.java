/*
 * A RecyclerView that does not intercept touch gestures that are mostly vertical, leaving them to
 * its children. Every other gesture gets the normal RecyclerView interception.
 */
package com.yahoo.doubleplay.consumption.presentation.view.adapter;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

public class ConsumptionRecyclerView extends RecyclerView {
    /**
     * The threshold applies to |dy| / |dx|. A value of 3 corresponds to a movement steeper than
     * about 71.6 degrees from horizontal.
     */
    private static final int MAX_TAN_VALUE = 3;

    /**
     * These hold the raw screen position of the ACTION_DOWN, which is the baseline for each later
     * MOVE in the same gesture.
     */
    public float mLastTouchX;
    public float mLastTouchY;

    public ConsumptionRecyclerView(final Context context, @Nullable final AttributeSet attrs) {
        super(context, attrs);
    }

    public ConsumptionRecyclerView(final Context context, @Nullable final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mLastTouchX = event.getRawX();
                mLastTouchY = event.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                final float absDeltaX = Math.abs(mLastTouchX - event.getRawX());
                final float absDeltaY = Math.abs(mLastTouchY - event.getRawY());
                // For example, dx 10 with dy 40 gives 4 > 3, so the event is passed through. dx 20
                // with dy 40 gives 2 and goes to super. When dx is 0 the quotient is Infinity,
                // which also passes the event through, while 0/0 gives NaN, which fails the
                // comparison and reaches super.
                float tanResult = absDeltaY / absDeltaX;
                if (tanResult > MAX_TAN_VALUE) {
                    // Don't intercept vertical scrolls
                    return false;
                }
        }

        return super.onInterceptTouchEvent(event);
    }
}
