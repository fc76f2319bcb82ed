/*
 * Decides, one touch event at a time, whether to intercept a gesture: two or more fingers always
 * intercept, and single-finger moves intercept once they are mainly vertical.
 */
package com.cyratra.android.utils

import android.view.MotionEvent

import kotlin.math.abs

private const val SCROLL_THRESHOLD = 5

internal class TBLVerticalScrollBlocker {
    private var touchDownX = 0f
    private var touchDownY = 0f

    fun shouldInterceptVerticalScroll(event: MotionEvent): Boolean {
        if (event.pointerCount > 1) return true // 2+ fingers -> assume intent is zoom -> intercept.

        // if single touch event
        if (event.action == MotionEvent.ACTION_DOWN) {
            touchDownX = event.x
            touchDownY = event.y
        } else if (event.action == MotionEvent.ACTION_MOVE) {
            val diffY: Float = abs(event.y - touchDownY)
            val diffX: Float = abs(event.x - touchDownX)
            // Example: after a down at (10,10), a move to (12,20) gives diffY 10 > 5 and > diffX
            // 2, so it intercepts.
            if (diffY > SCROLL_THRESHOLD && diffY > diffX) {
                return true
            }
        }
        return false
    }
}
