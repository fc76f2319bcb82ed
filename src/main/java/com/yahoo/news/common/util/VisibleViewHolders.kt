package com.yahoo.news.common.util

import androidx.recyclerview.widget.RecyclerView

/**
 * Maps an adapter position to its view holder, giving null when no holder is currently laid out
 * for that position.
 */
class VisibleViewHolders(private val view: RecyclerView): Function1<Int, IndexedValue<RecyclerView.ViewHolder>?> {

    // Pairs the view holder at the given adapter position with that position
    override fun invoke(adapterIndex: Int): IndexedValue<RecyclerView.ViewHolder>? {
        // Keeping the position with the holder lets callers filter visible holders without looking
        // up positions again.
        return view.findViewHolderForAdapterPosition(adapterIndex)?.let { IndexedValue(adapterIndex, it) }
    }
}
