/*
 * Pages of search results arrive through PagingDataAdapter, which diffs them with SameItem. When a
 * row is bound, a post item is stamped with its adapter position. Its row in the history_item
 * layout then shows the content's slk and provider. The row reports a screen view, and its click
 * listener opens the post consumption screen and then passes the item to the post listener.
 * Binding does nothing for any item that is not a PostStreamItem.
 */
package com.yahoo.doubleplay.newssearch.adapter

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.paging.PagingDataAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.yahoo.doubleplay.consumption.presentation.view.activity.PostConsumptionActivity
import com.yahoo.doubleplay.newssearch.ui.SearchFragment
import com.yahoo.doubleplay.stream.presentation.model.PostStreamItem
import com.yahoo.doubleplay.stream.presentation.model.StreamItem
import com.yahoo.doubleplay.stream.presentation.view.StreamPosition
import com.yahoo.doubleplay.stream.ui.actionhandler.CardActionHandler
import com.yahoo.mobile.client.android.yahoo.R

/**
 * The search's results, a post's headline and provider a row: a shown row counts as a screen view
 * at its position; a tap opens the post's article and goes to the card action handler's post listener.
 */
internal class SearchResultsAdapter(
    private val cardActionHandler: CardActionHandler,
    private val screenViewListener: SearchFragment.ScreenViewListener
) : PagingDataAdapter<StreamItem, SearchResultsAdapter.PostViewHolder>(SameItem) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        PostViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.history_item, parent, false))

    override fun onBindViewHolder(holder: PostViewHolder, position: Int) {
        // A paging placeholder is null while its page loads, so a null or a non-post item ends
        // binding here.
        val item = getItem(position) as? PostStreamItem ?: return
        // The position is stored first so that both the screen view below and a later click report
        // it.
        item.position = StreamPosition(position)
        holder.title.text = item.content.slk
        holder.provider.text = item.content.provider
        // The listener captures this item, so rebinding the holder replaces it with the new one.
        holder.itemView.setOnClickListener {
            // The article opens before the post listener hears of the tap.
            PostConsumptionActivity.startPostConsumption(
                it.context as Activity, "search", item.uuid, "", item.link, 0, false, "search/search_result", false, item.position, 0, 0
            )
            cardActionHandler.postActionListener.onPostAction(item)
        }
        // This runs on every bind, so a row that scrolls away and back reports again.
        screenViewListener.onScreenView(item.position, item.uuid)
    }

    class PostViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val title: TextView = view.findViewById(R.id.history_item_title)
        val provider: TextView = view.findViewById(R.id.history_item_provider)
    }

    private object SameItem : DiffUtil.ItemCallback<StreamItem>() {
        /**
         * Items with the same id count as the same row. Their contents count as unchanged only
         * when both are the very same object, so an equal copy from a new page is bound again.
         */
        override fun areItemsTheSame(oldItem: StreamItem, newItem: StreamItem) = oldItem.id == newItem.id
        override fun areContentsTheSame(oldItem: StreamItem, newItem: StreamItem) = oldItem === newItem
    }
}
