/*
 * Pairs an adapter position with its RecyclerView view holder; the holder is null when none is
 * laid out at that position.
 */
package com.yahoo.doubleplay.stream.ui.viewholder

import androidx.recyclerview.widget.RecyclerView

class VisibleViewHoldersLambda(private val recyclerView: RecyclerView) :
    Function1<Int, IndexedValue<RecyclerView.ViewHolder?>> {
    override fun invoke(index: Int): IndexedValue<RecyclerView.ViewHolder?> {
        val vh = recyclerView.findViewHolderForAdapterPosition(index)

        return IndexedValue<RecyclerView.ViewHolder?>(index, vh)
    }
}
