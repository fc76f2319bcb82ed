/*
 * Hosts a nested ListAdapter of shorts on the binding's shortsList. init attaches it once per
 * holder, and bind hands each new list to it, so DiffUtil updates only the shorts that changed.
 * Item views are built in code rather than inflated, and each item holder gets this row's handler.
 */
package com.yahoo.doubleplay.stream.ui.viewholder

import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import com.yahoo.doubleplay.databinding.ShortsCarouselBinding
import com.yahoo.doubleplay.databinding.ShortsCarouselItemBinding
import com.yahoo.doubleplay.stream.presentation.model.LiveStreamItem
import com.yahoo.doubleplay.stream.ui.actionhandler.StreamActionHandler

/** The stream's carousel of shorts: a row of [ShortsCarouselItemViewHolder]s, each short opened through the handler. */
class ShortsCarouselViewHolder(binding: ShortsCarouselBinding, actionHandler: StreamActionHandler) :
    BaseViewHolder<List<LiveStreamItem>, ShortsCarouselBinding, StreamActionHandler>(binding, actionHandler) {

    /**
     * Each holder owns one adapter, so a recycled row keeps its adapter and only receives a new
     * list.
     */
    val adapter = object : ListAdapter<LiveStreamItem, ShortsCarouselItemViewHolder>(DIFF) {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ShortsCarouselItemViewHolder {
            val image = ImageView(parent.context)
            val title = TextView(parent.context)
            // The card is 120dp wide and its image is 9:16 portrait. At density 2, size is 240px
            // and the image is 240 by 240*16/9 = 426px, with integer division dropping the
            // fraction.
            val size = (parent.resources.displayMetrics.density * 120).toInt()
            val root = LinearLayout(parent.context).apply {
                orientation = LinearLayout.VERTICAL
                layoutParams = ViewGroup.LayoutParams(size, ViewGroup.LayoutParams.WRAP_CONTENT)
                addView(image, LinearLayout.LayoutParams(size, size * 16 / 9))
                addView(title)
            }
            return ShortsCarouselItemViewHolder(ShortsCarouselItemBinding(root, title, image), actionHandler)
        }

        override fun onBindViewHolder(holder: ShortsCarouselItemViewHolder, position: Int) = holder.bindItem(getItem(position))
    }

    init {
        binding.shortsList.adapter = adapter
    }

    override fun bind(item: List<LiveStreamItem>) = adapter.submitList(item)

    private companion object {
        val DIFF = object : DiffUtil.ItemCallback<LiveStreamItem>() {
            // Shorts are matched by uuid, so a short whose other fields changed is rebound rather
            // than re-added.
            override fun areItemsTheSame(oldItem: LiveStreamItem, newItem: LiveStreamItem) = oldItem.uuid == newItem.uuid
            override fun areContentsTheSame(oldItem: LiveStreamItem, newItem: LiveStreamItem) = oldItem == newItem
        }
    }
}
