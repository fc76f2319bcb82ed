/*
 * Keeps the nearest ancestor ViewPager2 from taking over gestures that this view's first child can
 * still scroll along the pager's axis. On a down event, if the child can scroll either way, it
 * records the start point and asks ancestors not to intercept. On later moves past the touch slop
 * it weighs the two axes and hands the gesture back or keeps it. It always returns the default
 * interception result, so it only steers the ancestors and never intercepts itself.
 */
package com.valsatec.article.ui.xray.ui

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.FrameLayout
import androidx.viewpager2.widget.ViewPager2
import kotlin.math.absoluteValue
import kotlin.math.sign

/**
 * Keeps a parent [ViewPager2] from intercepting touch events while the child can still scroll
 * in the pager's orientation.
 */
internal class NestedScrollableHost(context: Context, attrs: AttributeSet?) :
    FrameLayout(context, attrs) {

    private var touchStartX = 0f
    private var touchStartY = 0f
    private val touchSlop = ViewConfiguration.get(context).scaledTouchSlop

    /**
     * Walks up the parent chain on every access and gives null when there is no ViewPager2
     * ancestor.
     */
    private val parentViewPager: ViewPager2?
        get() {
            var v: View? = parent as? View
            while (v != null && v !is ViewPager2) {
                val parent = v.parent
                v = if (parent is View) parent else null
            }
            return v as? ViewPager2
        }

    private val child: View? get() = if (childCount > 0) getChildAt(0) else null

    private fun canScrollInDirection(delta: Float, orientation: Int): Boolean {
        // The sign is negated because a finger moving by a positive delta pulls content toward the
        // start: dx = +30 checks canScrollHorizontally(-1). Orientation 0 is horizontal and 1 is
        // vertical; any other value throws.
        val direction = -sign(delta).toInt()
        return when (orientation) {
            0 -> this.child?.canScrollHorizontally(direction) ?: false
            1 -> this.child?.canScrollVertically(direction) ?: false
            else -> throw IllegalArgumentException()
        }
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        parentViewPager?.let { parentViewPager ->
            val orientation = parentViewPager.orientation
            // If the child cannot scroll either way, the pager is left to handle the gesture as
            // usual.
            if (!canScrollInDirection(-1f, orientation) && !canScrollInDirection(1f, orientation)
            ) {
                return@let
            }
            if (ev.action == MotionEvent.ACTION_DOWN) {
                touchStartX = ev.x
                touchStartY = ev.y
                // The request travels up through every ancestor, including the pager.
                parent.requestDisallowInterceptTouchEvent(true)
            } else if (ev.action == MotionEvent.ACTION_MOVE) {
                val dx = ev.x - touchStartX
                val dy = ev.y - touchStartY
                val isVpHorizontal = orientation == ViewPager2.ORIENTATION_HORIZONTAL

                // The component along the pager's axis is halved. For a horizontal pager, dx = 40
                // and dy = 30 give 20 against 30, so the gesture counts as vertical.
                val scaledDx = dx.absoluteValue * (if (isVpHorizontal) .5f else 1f)
                val scaledDy = dy.absoluteValue * (if (isVpHorizontal) 1f else .5f)

                if (scaledDx > touchSlop || scaledDy > touchSlop) {
                    // True when movement across the pager's axis dominates; ancestors are then
                    // allowed to intercept.
                    if (isVpHorizontal == (scaledDy > scaledDx)) {
                        parent.requestDisallowInterceptTouchEvent(false)
                    } else {
                        // Along the pager's axis the child keeps the gesture only while it can
                        // still scroll that way; at its end the pager may take over.
                        if (canScrollInDirection(
                                if (isVpHorizontal) dx else dy,
                                orientation
                            )
                        ) {
                            parent.requestDisallowInterceptTouchEvent(true)
                        } else {
                            parent.requestDisallowInterceptTouchEvent(false)
                        }
                    }
                }
            }
        }
        return super.onInterceptTouchEvent(ev)
    }
}
