/*
 * Turns touches on a view into two callbacks: each final finger lift calls onSingleTap, or
 * onDoubleFingerLongPress if a second finger was held past the threshold. Timing lives in static
 * fields shared by all instances.
 */
package com.yahoo.mobile.client.android.yvideosdk.util;

import android.view.MotionEvent;
import android.view.View;

public abstract class ContainerTouchListener implements View.OnTouchListener {

    public static long startDownTime;
    public static boolean wasLong;
    /**
     * Milliseconds, matching MotionEvent event times.
     */
    public static long TWO_FINGER_LONG_PRESS_THRESHOLD = 2000;

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        onTouch(event);
        // Always consumes the event.
        return true;
    }

    private void onTouch(MotionEvent event) {
        switch (event.getActionMasked()){
            case MotionEvent.ACTION_POINTER_DOWN:
                // second finger went down: start timing the two-finger press
                if (event.getPointerCount() == 2 &&  event.getActionIndex() == 1) {
                    startDownTime = event.getEventTime();
                }
                break;

            case MotionEvent.ACTION_POINTER_UP:
                if (event.getPointerCount() == 2) {
                    // Example: second finger down at 1000, up at 3500 gives 2500 > 2000, so
                    // wasLong becomes true; exactly 2000 does not.
                    wasLong = event.getEventTime() - startDownTime > TWO_FINGER_LONG_PRESS_THRESHOLD;
                }
                break;

            case MotionEvent.ACTION_UP:
                if(wasLong){
                    onDoubleFingerLongPress();
                    // Cleared so the next lift is a single tap unless a new long press is timed.
                    wasLong = false;
                } else {
                    onSingleTap();
                }
                break;
        }
    }

    public abstract void onSingleTap();

    public abstract void onDoubleFingerLongPress();

}
