/*
 * Binds the location header: the city name or a fallback message, and a change-location button
 * whose clicks go to ChangeLocationClick.
 */
package com.yahoo.news.location.view

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.yahoo.doubleplay.tracking.TrackingManager
import com.yahoo.mobile.client.android.yahoo.R
import com.yahoo.news.common.view.ViewEventHolder
import com.yahoo.news.common.viewmodel.LocationHeaderViewModel

/** The header naming the user's city, or asking for one when none is set; its button changes the place. */
class LocationHeaderViewHolder(parent: ViewGroup, val analytics: TrackingManager) : ViewEventHolder<LocationHeaderViewModel, ViewBinding>(
    LayoutInflater.from(parent.context).inflate(R.layout.location_header, parent, false).let { ViewBinding { it } }
) {
    override fun bind(item: LocationHeaderViewModel) {
        // A null cityName shows the localized no-location message instead.
        itemView.findViewById<TextView>(R.id.location_name).text =
            item.item.cityName ?: itemView.context.getString(R.string.local_news_no_default_location_detected)
        // One handler per bind holds the current row; the lambda passes the clicked button view to
        // it, and rebinding replaces it so a recycled header acts on its new item.
        val changeLocation = ChangeLocationClick(this, item)
        itemView.findViewById<View>(R.id.change_location_button).setOnClickListener { changeLocation(it) }
    }
}
