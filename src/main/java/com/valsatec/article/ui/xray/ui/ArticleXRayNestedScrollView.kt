/*
 * Lets a NestedScrollView keep vertical scrolling while leaving mostly sideways drags to its
 * children. Each gesture resets the running totals on ACTION_DOWN, and every ACTION_MOVE adds how
 * far the finger moved on each axis. Once the horizontal total is larger, interception is refused,
 * so the touch stays with the child.
 */
package com.valsatec.article.ui.xray.ui

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent

import androidx.core.widget.NestedScrollView

import kotlin.math.abs

class ArticleXRayNestedScrollView @JvmOverloads constructor(context: Context, attrs: AttributeSet?) :
    NestedScrollView(context, attrs) {
    /**
     * Last touch position, used to measure each move step.
     */
    private var lastX: Float = 0f
    private var lastY: Float = 0f
    /**
     * Absolute distance travelled on each axis since the gesture began.
     */
    private var totalDeltaX = 0f
    private var totalDeltaY = 0f

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        when (ev.action) {
            MotionEvent.ACTION_DOWN -> {
                lastX = ev.x
                lastY = ev.y
                totalDeltaX = 0f
                totalDeltaY = 0f
                computeScroll()
            }

            MotionEvent.ACTION_MOVE -> {
                val currentX = ev.x
                val currentY = ev.y
                // Absolute steps are summed, so a back-and-forth sideways wiggle keeps growing
                // totalDeltaX: moves of +10 then -10 in x with 5 in y give 20 against 5, a
                // horizontal drag.
                totalDeltaX += abs(currentX - lastX)
                totalDeltaY += abs(currentY - lastY)
                lastX = currentX
                lastY = currentY

                // Mostly horizontal drags are not intercepted, so children can handle them
                if (totalDeltaX > totalDeltaY) {
                    return false
                }
            }
        }
        // Down events and vertical-leaning moves fall through to the normal NestedScrollView
        // interception.
        return super.onInterceptTouchEvent(ev)
    }
}
