package com.yahoo.android.xray.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.FrameLayout

import androidx.viewpager2.widget.ViewPager2

import kotlin.math.abs
import kotlin.math.sign

/**
 * Layout to wrap a scrollable child inside a ViewPager2 so the pager does not take over gestures the child can handle.
 */
internal class NestedScrollableHost(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {

    private var touchDownX = 0f
    private var touchDownY = 0f
    private var touchSlop = 0

    init {
        touchSlop = ViewConfiguration.get(context).scaledTouchSlop
    }

    private val child: View? get() = if (childCount > 0) getChildAt(0) else null

    private val parentViewPager: ViewPager2?
        get() {
            // Climbs through any intermediate parents to the nearest ViewPager2. With none, the
            // getter is null and touch handling is left untouched.
            var view = parent as? View
            while (view != null && view !is ViewPager2) {
                view = view.parent as? View
            }
            return view as? ViewPager2
        }

    @Suppress("ReturnCount")
    private fun canScroll(orientation: Int, direction: Float): Boolean {
        // The sign is flipped because a finger moving in the positive direction scrolls content
        // toward the start. For example, dx = 30 checks canScrollHorizontally(-1).
        val pagerSign = -sign(direction).toInt()
        return when (orientation) {
            ViewPager2.ORIENTATION_HORIZONTAL ->
                child?.canScrollHorizontally(pagerSign) ?: false
            ViewPager2.ORIENTATION_VERTICAL ->
                child?.canScrollVertically(pagerSign) ?: false
            else -> throw IllegalArgumentException()
        }
    }

    /**
     * Keeps the parent ViewPager2 from intercepting movement that the child can scroll along the pager's axis.
     */
    override fun onInterceptTouchEvent(e: MotionEvent): Boolean {
        parentViewPager?.orientation?.let { orientation ->
            // Determine if we can scroll in either direction; if not, leave touch handling as is.
            if (!(canScroll(orientation, -1f) || canScroll(orientation, 1f))) {
                return@let
            }

            when (e.action) {
                MotionEvent.ACTION_DOWN -> {
                    touchDownX = e.x
                    touchDownY = e.y
                    // Blocks every ancestor from intercepting until a move shows which way the
                    // gesture goes.
                    parent.requestDisallowInterceptTouchEvent(true)
                }
                MotionEvent.ACTION_MOVE -> {
                    val dx = e.x - touchDownX
                    val dy = e.y - touchDownY
                    val isVpHorizontal = orientation == ViewPager2.ORIENTATION_HORIZONTAL

                    // Movement along the pager's axis counts for half.
                    val absDx = abs(dx) * if (isVpHorizontal) .5f else 1f
                    // Example with a horizontal pager: dx = 20 and dy = 12 give absDx = 10 and
                    // absDy = 12, so the gesture counts as perpendicular.
                    val absDy = abs(dy) * if (isVpHorizontal) 1f else .5f

                    if ((absDx > touchSlop || absDy > touchSlop)) {
                        // True when the dominant axis is across the pager's axis.
                        if (isVpHorizontal == (absDy > absDx)) {
                            // Gesture is perpendicular, allow all parents to intercept
                            parent.requestDisallowInterceptTouchEvent(false)
                        } else {
                            // Gesture is parallel, query child if movement in that direction is possible.
                            if (canScroll(orientation, if (isVpHorizontal) dx else dy)) {
                                // Keep the parent from intercepting
                                parent.requestDisallowInterceptTouchEvent(true)
                            } else {
                                // The child is at its edge in this direction, so the pager may
                                // take the gesture and change pages.
                                parent.requestDisallowInterceptTouchEvent(false)
                            }
                        }
                    }
                }
            }
        }
        // This view never intercepts by itself; it only adjusts whether ancestors may.
        return super.onInterceptTouchEvent(e)
    }
}
