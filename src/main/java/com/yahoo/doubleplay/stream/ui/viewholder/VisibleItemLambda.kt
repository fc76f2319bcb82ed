/*
 * Maps an indexed view holder to the LiveStreamItem at the same index in the carousel adapter's
 * current list, and never reads the holder itself.
 */
package com.yahoo.doubleplay.stream.ui.viewholder

import androidx.recyclerview.widget.RecyclerView
import com.yahoo.doubleplay.stream.presentation.model.LiveStreamItem

class VisibleItemLambda(private val viewHolder: ShortsCarouselViewHolder) :
    Function1<IndexedValue<RecyclerView.ViewHolder?>, LiveStreamItem?> {
    override fun invoke(it: IndexedValue<RecyclerView.ViewHolder?>): LiveStreamItem? {
        return viewHolder.adapter.currentList[it.index]
    }
}
