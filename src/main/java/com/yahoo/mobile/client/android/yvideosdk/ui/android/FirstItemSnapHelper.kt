package com.yahoo.mobile.client.android.yvideosdk.ui.android

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.OrientationHelper
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.i0

class FirstItemSnapHelper : i0() {

    private var horizontalHelper: OrientationHelper? = null
    private var verticalHelper: OrientationHelper? = null

    override fun b(
        layoutManager: RecyclerView.LayoutManager,
        targetView: View
    ): IntArray {
        // Each orientation helper is created once and reused across later calls.
        val helper: OrientationHelper
        if (layoutManager.canScrollVertically()) {
            if (verticalHelper == null) {
                verticalHelper = OrientationHelper.createOrientationHelper(
                    layoutManager,
                    RecyclerView.VERTICAL
                )
            }
            helper = verticalHelper!!
        } else {
            if (horizontalHelper == null) {
                horizontalHelper = OrientationHelper.createOrientationHelper(
                    layoutManager,
                    RecyclerView.HORIZONTAL
                )
            }
            helper = horizontalHelper!!
        }
        // The distance from the child's start edge to the start of the padded area scrolls that
        // child flush with the start.
        val childStart = helper.e(targetView) - helper.k()
        // Only the scrolling axis gets a distance, and the other one stays zero.
        return if (layoutManager.canScrollVertically()) {
            intArrayOf(0, childStart)
        } else {
            intArrayOf(childStart, 0)
        }
    }

    /**
     * Prioritize snapping to the first item that is *entirely displayed* (i.e. completely visible)
     *
     *
     * If no items are completely visible, falls back to the last visible item, then to the
     * first visible item, and finally to the superclass implementation
     *
     * @param layoutManager for finding completely visible and visible matched items
     * @return the view to snap to
     */
    override fun e(layoutManager: RecyclerView.LayoutManager): View? {
        // Only a LinearLayoutManager gets this priority, and any other manager goes directly to
        // the superclass.
        if (layoutManager is LinearLayoutManager) {
            val linearLayoutManager = layoutManager
            val firstVisibleItemPosition =
                linearLayoutManager.findFirstCompletelyVisibleItemPosition()
            if (firstVisibleItemPosition != -1) {
                return layoutManager.findViewByPosition(firstVisibleItemPosition)
            }
            // The last partly visible item is tried before the first, so the snap leans forward
            // when nothing fits fully.
            val lastVisibleItemPosition = linearLayoutManager.findLastVisibleItemPosition()
            if (lastVisibleItemPosition != -1) {
                return layoutManager.findViewByPosition(lastVisibleItemPosition)
            }
            val firstNonCompletelyVisibleItemPosition = linearLayoutManager.findFirstVisibleItemPosition()
            if (firstNonCompletelyVisibleItemPosition != -1) {
                return layoutManager.findViewByPosition(firstNonCompletelyVisibleItemPosition)
            }
        }
        return super.e(layoutManager)
    }
}
