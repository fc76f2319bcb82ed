package com.valsatec.mobile.client.android.opss.ui

import android.view.MotionEvent

// Detects a two-finger press held longer than timeoutMs, reported as GestureOutcome.OPSS on the
// final ACTION_UP; any other gesture ending in ACTION_UP is reported as GestureOutcome.SingleTap.
class TwoFingerTapDetector(val listener: GestureListener) {

    /**
     * Set only on the first finger's lift and cleared after OPSS is reported, so one long hold
     * yields one OPSS event.
     */
    var twoFingerActive = false
    /**
     * Wall-clock time at which the second finger went down; zero until a two-finger press starts.
     */
    var pointerDownTime = 0L
    var timeoutMs = 3000L // minimum two-finger hold duration in milliseconds

    fun handleTouch(event: MotionEvent) {
        when (event.actionMasked) {
            // ACTION_POINTER_DOWN (which isn't the same as ACTION_DOWN) when we have 2 fingers
            MotionEvent.ACTION_POINTER_DOWN -> {
                // the second finger went down: record the time
                if (event.pointerCount == 2) {
                    // Only the second pointer landing, at whatever index, starts the timer; a third
                    // finger never resets it.
                    pointerDownTime = System.currentTimeMillis()
                }
            }
            // ACTION_POINTER_UP (which isn't the same as ACTION_UP) when first of 2 fingers lift off screen
            MotionEvent.ACTION_POINTER_UP -> {
                // the 1/2 finger lift off should have 2 pointers detected
                if (event.pointerCount == 2) {
                    // Measured at the first lift, so the hold ends as soon as either finger leaves
                    // the screen.
                    val pointerUpTime = System.currentTimeMillis()
                    // the gesture counts only if both fingers were held longer than timeoutMs
                    twoFingerActive = pointerUpTime - pointerDownTime > timeoutMs
                }
            }
            // a cancelled gesture never reaches ACTION_UP, so clear the flag here
            MotionEvent.ACTION_CANCEL -> {
                twoFingerActive = false
            }
            // A short two-finger press leaves twoFingerActive false, so its final lift is reported
            // as SingleTap.
            MotionEvent.ACTION_UP -> {
                if (twoFingerActive) {
                    // last finger is released now, this completes the 2 finger gesture.
                    listener.onGesture(GestureOutcome.OPSS)
                    // turn the twoFingerActive flag off for next 2 finger event
                    twoFingerActive = false
                } else {
                    // single finger tap
                    listener.onGesture(GestureOutcome.SingleTap)
                }
            }
        }
    }

    /** Reports an OPSS gesture heard elsewhere to the listener, as a completed two-finger hold is. */
    fun handleOpssGesture() {
        listener.onGesture(GestureOutcome.OPSS)
    }
}
