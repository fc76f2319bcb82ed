/*
 * Lazily yields every adapter position from the first to the last visible item; positions are read
 * when iteration begins, not when the function is called.
 */
package com.yahoo.news.common.util

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * Kotlin sequence containing indexes of currently visible items in the RV
 */
fun LinearLayoutManager.visibleItemPositions() = sequence {
    val firstVisibleItemPosition = findFirstVisibleItemPosition()
    val lastVisibleItemPosition = findLastVisibleItemPosition()

    // If either lookup reports NO_POSITION, the sequence ends without yielding anything.
    if (firstVisibleItemPosition == RecyclerView.NO_POSITION || lastVisibleItemPosition == RecyclerView.NO_POSITION) return@sequence
    (findFirstVisibleItemPosition()..findLastVisibleItemPosition()).forEach {
        yield(it)
    }
}
