/*
 * submitList swaps in the whole list and redraws every row. Each row is the platform's one-line
 * list item, showing the place's name. The row's click listener is set again on each bind, so a
 * recycled row hands on the place it now shows.
 */
package com.yahoo.doubleplay.local.search.view

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.yahoo.doubleplay.location.data.entity.SuggestedLocation

/** The suggested places of a location search, one name a row; a tap hands the place on. */
class LocationSuggestionsAdapter(private val onClick: (SuggestedLocation) -> Unit) :
    RecyclerView.Adapter<LocationSuggestionsAdapter.Holder>() {
    /**
     * Empty until the first submitList, so the list shows no rows.
     */
    private var locations: List<SuggestedLocation> = emptyList()

    class Holder(val text: TextView) : RecyclerView.ViewHolder(text)

    fun submitList(list: List<SuggestedLocation>) {
        locations = list
        // There is no diffing, so every visible row rebinds, even when the new list equals the old
        // one.
        notifyDataSetChanged()
    }

    override fun getItemCount() = locations.size

    /**
     * The cast holds because the root view of simple_list_item_1 is a TextView.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = Holder(
        LayoutInflater.from(parent.context).inflate(android.R.layout.simple_list_item_1, parent, false) as TextView
    )

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val location = locations[position]
        holder.text.text = location.locationName
        holder.text.setOnClickListener { onClick(location) }
    }
}
