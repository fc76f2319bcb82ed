/*
 * A linear layout manager whose programmatic smooth scrolls use its own scroller, which snaps the
 * target item to the start edge. Each smoothScrollToPosition call builds a fresh
 * SnapToStartScroller. That scroller asks the outer manager for the direction to travel.
 */
package com.yahoo.canvass.stream.ui.view.layout

import android.content.Context
import android.graphics.PointF

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView

class LinearLayoutManagerWithSmoothScroller(context: Context, orientation: Int,
                                            reverseLayout: Boolean) : LinearLayoutManager(
        context, orientation, reverseLayout) {

    override fun smoothScrollToPosition(recyclerView: RecyclerView, state: RecyclerView.State?, position: Int) {
        val smoothScroller = SnapToStartScroller(recyclerView.context)
        smoothScroller.targetPosition = position
        startSmoothScroll(smoothScroller)
    }

    inner class SnapToStartScroller(context: Context) : LinearSmoothScroller(context) {
        override fun computeScrollVectorForPosition(targetPosition: Int): PointF? {
            // Delegating to the enclosing manager lets the vector follow its orientation and
            // reverse-layout setting.
            return this@LinearLayoutManagerWithSmoothScroller.computeScrollVectorForPosition(
                    targetPosition)
        }

        /**
         * Only the vertical preference is overridden, so horizontal scrolls keep the scroller's
         * default snap behavior.
         */
        override fun getVerticalSnapPreference(): Int {
            return SNAP_TO_START
        }
    }
}
