/*
 * Each list item must be a PostStreamItem: onBindViewHolder fills a history_item row with its slk
 * and provider, points the row's tap at the post action listener and reports the bind. ListAdapter
 * compares each submitted list with the current one through SameItem.
 */
package com.yahoo.doubleplay.history.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.yahoo.doubleplay.stream.presentation.model.PostStreamItem
import com.yahoo.doubleplay.stream.presentation.model.StreamItem
import com.yahoo.doubleplay.stream.ui.actionhandler.CardActionHandler
import com.yahoo.mobile.client.android.yahoo.R

/**
 * The rows of the history list, a post's headline and provider each: a tap goes to the card
 * action handler's post listener, and each row that is bound counts as a slot view.
 */
class HistoryAdapter(
    private val cardActionHandler: CardActionHandler,
    private val slotViewListener: SlotViewListener
) : ListAdapter<StreamItem, HistoryAdapter.PostViewHolder>(SameItem) {

    interface SlotViewListener {
        fun onSlotView(item: StreamItem)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        PostViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.history_item, parent, false))

    /**
     * A row that is bound again, as after scrolling back, reports another slot view. An item of
     * any other StreamItem type fails the cast.
     */
    override fun onBindViewHolder(holder: PostViewHolder, position: Int) {
        val item = getItem(position) as PostStreamItem
        holder.title.text = item.content.slk
        holder.provider.text = item.content.provider
        // The listener is set on every bind, so a recycled holder taps through to its current item
        // and not to an earlier one.
        holder.itemView.setOnClickListener { cardActionHandler.postActionListener.onPostAction(item) }
        slotViewListener.onSlotView(item)
    }

    class PostViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val title: TextView = view.findViewById(R.id.history_item_title)
        val provider: TextView = view.findViewById(R.id.history_item_provider)
    }

    /**
     * Both checks compare references, so a new list whose items are equal but newly built replaces
     * every row instead of keeping them.
     */
    private object SameItem : DiffUtil.ItemCallback<StreamItem>() {
        override fun areItemsTheSame(oldItem: StreamItem, newItem: StreamItem) = oldItem === newItem
        override fun areContentsTheSame(oldItem: StreamItem, newItem: StreamItem) = oldItem === newItem
    }
}
