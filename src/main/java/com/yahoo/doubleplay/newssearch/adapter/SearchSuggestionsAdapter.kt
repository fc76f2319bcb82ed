/*
 * Shows each suggested term in a platform simple_list_item_1 row. ListAdapter compares each
 * submitted list with the previous one using SameText, off the main thread.
 */
package com.yahoo.doubleplay.newssearch.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

/** The search's suggested terms, a row each; a tapped row's term goes to [onSuggestionClick]. */
class SearchSuggestionsAdapter(private val onSuggestionClick: (String) -> Unit) :
    ListAdapter<String, SearchSuggestionsAdapter.ViewHolder>(SameText) {

    /**
     * The cast depends on simple_list_item_1 having a TextView as its root.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = ViewHolder(
        LayoutInflater.from(parent.context).inflate(android.R.layout.simple_list_item_1, parent, false) as TextView
    )

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val suggestion = getItem(position)
        holder.text.text = suggestion
        // A new listener is set on each bind and captures this row's term, so a recycled row
        // reports its current term and never an earlier one.
        holder.text.setOnClickListener { onSuggestionClick(suggestion) }
    }

    class ViewHolder(val text: TextView) : RecyclerView.ViewHolder(text)

    private object SameText : DiffUtil.ItemCallback<String>() {
        /**
         * Strings have no separate identity, so equal text means both the same item and the same
         * contents.
         */
        override fun areItemsTheSame(oldItem: String, newItem: String) = oldItem == newItem
        override fun areContentsTheSame(oldItem: String, newItem: String) = oldItem == newItem
    }
}
