package com.yahoo.android.xray.ui

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/** The X-Ray list's spacing: the start and end margins around the list, and a margin before each later pill. */
class XRayItemDecoration(private val startEndMargin: Int, private val pillMarginStart: Int) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        outRect.left = if (position == 0) startEndMargin else pillMarginStart
        if (position == state.itemCount - 1) outRect.right = startEndMargin
    }
}
