/*
 * Adapts a list of stream items to rows of inflated VerticalStoryItemView. Each bind reads items,
 * streamPosition and actionHandler as they are at that moment, so a change only reaches rows bound
 * afterwards.
 */
package com.doubleplay.core.stream.presentation.widget.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.doubleplay.core.stream.presentation.contract.StoryActionHandler
import com.doubleplay.core.stream.presentation.model.StreamItem
import com.yahoo.doubleplay.stream.domain.StreamSpec
import com.yahoo.doubleplay.stream.presentation.view.StreamPosition
import com.yahoo.doubleplay.stream.presentation.view.VerticalStoryItemView
import com.yahoo.mobile.client.android.yahoo.R

/** The vertical stories' list: a [VerticalStoryItemView] a story, at its place in the row, whose taps go to [actionHandler]. */
class VerticalStoryAdapter : RecyclerView.Adapter<VerticalStoryAdapter.ViewHolder>() {
    /**
     * Holds the view already typed, so binding needs no cast.
     */
    class ViewHolder(val view: VerticalStoryItemView) : RecyclerView.ViewHolder(view)

    /**
     * getItemCount reads this list live, so after changing it the caller must notify the adapter
     * before the next layout.
     */
    val items: MutableList<StreamItem> = ArrayList()
    var streamSpec: StreamSpec? = null
    var streamPosition: StreamPosition? = null
    var actionHandler: StoryActionHandler? = null

    override fun getItemCount() = items.size

    /**
     * The cast throws ClassCastException if the layout's root is not a VerticalStoryItemView.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.vertical_story_item, parent, false) as VerticalStoryItemView)

    /**
     * The position and the handler are set before bind, so the view already has both when it shows
     * the item. A null handler is passed on as it is.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.view.position = position
        holder.view.setActionHandler(actionHandler)
        holder.view.bind(items[position], streamPosition)
    }
}
