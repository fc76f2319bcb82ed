/*
 * Fills an event card from an EventStreamItemViewModel and sends taps to LargeCardClick with
 * tracking data built from the event's id and the row's section.
 */
package com.yahoo.news.event.view

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.yahoo.doubleplay.tracking.Tracker
import com.yahoo.mobile.client.android.yahoo.R
import com.yahoo.news.common.view.ViewEventHolder
import com.yahoo.news.common.viewmodel.CardTrackingViewModel
import com.yahoo.news.common.viewmodel.EventStreamItemViewModel

/** An event's large card: its title, date and venue; a tap opens the event's page. */
class LargeCardEventViewHolder(parent: ViewGroup, val tracker: Tracker) : ViewEventHolder<EventStreamItemViewModel, ViewBinding>(
    LayoutInflater.from(parent.context).inflate(R.layout.small_card_event, parent, false).let { ViewBinding { it } }
) {
    override fun bind(item: EventStreamItemViewModel) {
        val event = item.streamItem
        itemView.findViewById<TextView>(R.id.event_title).text = event.title
        // A missing date or venue leaves the field empty, so a recycled card clears the previous
        // event's text.
        itemView.findViewById<TextView>(R.id.event_date).text = event.date.orEmpty()
        itemView.findViewById<TextView>(R.id.event_venue).text = event.venue.orEmpty()
        // The tracking id is the event id; section name and page type come from the row's section,
        // where page type is always "minihome".
        val tracking = CardTrackingViewModel(event.id, item.section.sectionName, item.section.pageType)
        itemView.setOnClickListener(LargeCardClick(this, tracking, event))
    }
}
