/*
 * Shows one event card, sends its taps to SmallCardEventClickListener, and can log a view event
 * carrying the row's section, 1-based position and event id.
 */
package com.yahoo.news.event.view

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.quatador.mobile.analytics.Config
import com.yahoo.doubleplay.tracking.Tracker
import com.yahoo.mobile.client.android.yahoo.R
import com.yahoo.news.common.view.ViewEventHolder
import com.yahoo.news.common.viewmodel.EventStreamItemViewModel

/** An event's card: its title, its date and its venue; a tap opens the event's page. */
class SmallCardEventViewHolder(parent: ViewGroup, val tracker: Tracker) :
    ViewEventHolder<EventStreamItemViewModel, ViewBinding>(
        LayoutInflater.from(parent.context).inflate(R.layout.small_card_event, parent, false).let { ViewBinding { it } }
    ) {
    override fun bind(item: EventStreamItemViewModel) {
        val event = item.streamItem
        itemView.findViewById<TextView>(R.id.event_title).text = event.title
        itemView.findViewById<TextView>(R.id.event_date).text = event.date.orEmpty()
        // A null date or venue becomes empty text, so a recycled card never keeps the previous
        // event's values.
        itemView.findViewById<TextView>(R.id.event_venue).text = event.venue.orEmpty()
        // Rebuilt on each bind with both the row and its event, so a recycled card's tap refers to
        // what it now shows.
        itemView.setOnClickListener(SmallCardEventClickListener(this, item, event))
    }

    // Sends "stream_slot_view" with an uncategorized trigger; unlike the tap event from trackItem,
    // it carries no column.
    override fun logViewEvent(item: EventStreamItemViewModel) {
        tracker.track(
            "stream_slot_view",
            Config.EventType.STANDARD,
            Config.EventTrigger.UNCATEGORIZED,
            mapOf(
                "pt" to item.section.pageType,
                "p_sec" to item.section.sectionName,
                "mpos" to item.position.position,
                "g" to item.streamItem.id
            )
        )
    }
}
