package com.yahoo.news.common.util

import androidx.recyclerview.widget.LinearLayoutManager

/** The adapter positions that a list shows now. */
object VisibleItemIndices {
    fun from(layoutManager: LinearLayoutManager): Sequence<Int> = layoutManager.visibleItemPositions()
}
