/*
 * Decides whether this scroll view takes over a touch gesture by adding up how far the finger has
 * moved on each axis since the last ACTION_DOWN. While horizontal travel is larger than vertical
 * travel, it declines to intercept, so the child keeps the gesture. Otherwise NestedScrollView's
 * own interception decides.
 */
package com.yahoo.android.xray.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent

import androidx.core.widget.NestedScrollView

import kotlin.math.abs

/**
 * An extension NestedScrollView that captures/blocks horizontal scrolling in the event of diagonal scrolling
 */
class XRayNestedScrollView(context: Context, attrs: AttributeSet?) : NestedScrollView(context, attrs) {

    /**
     * Running absolute travel on each axis, cleared on every ACTION_DOWN.
     */
    private var totalDeltaX = 0.0f
    private var totalDeltaY = 0.0f
    private var lastX = 0f
    private var lastY = 0f

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        when (ev.action) {
            MotionEvent.ACTION_MOVE -> {
                val currentX = ev.x
                val currentY = ev.y

                totalDeltaX += abs(currentX - lastX)
                totalDeltaY += abs(currentY - lastY)

                lastX = currentX
                lastY = currentY

                // For example, moves of (5,2) then (1,4) give totals 6 and 6, which is not
                // strictly greater, so super still decides.
                if (totalDeltaX > totalDeltaY) { // has been a horizontal event, don't propagate to super
                    return false
                }
            }
            MotionEvent.ACTION_DOWN -> {
                totalDeltaX = 0.0f
                totalDeltaY = 0.0f
                lastX = ev.x
                lastY = ev.y

                computeScroll()
            }
        }
        return super.onInterceptTouchEvent(ev)
    }
}
