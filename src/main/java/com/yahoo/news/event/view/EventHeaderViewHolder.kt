/*
 * Shows the events module's header with the localized topic name and hands taps on the whole row
 * to HeaderTopicClick.
 */
package com.yahoo.news.event.view

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.yahoo.doubleplay.tracking.Tracker
import com.yahoo.mobile.client.android.yahoo.R
import com.yahoo.news.common.view.ViewEventHolder
import com.yahoo.news.event.viewmodel.EventHeaderViewModel

/** The events module's header: the topic's name; a tap opens the full list of local events. */
class EventHeaderViewHolder(parent: ViewGroup, val tracker: Tracker) : ViewEventHolder<EventHeaderViewModel, ViewBinding>(
    LayoutInflater.from(parent.context).inflate(R.layout.event_topic_header, parent, false).let { ViewBinding { it } }
) {
    override fun bind(item: EventHeaderViewModel) {
        val topicName = itemView.context.getString(R.string.local_events_topic)
        itemView.findViewById<TextView>(R.id.event_topic_name).text = topicName
        // Replaced on every bind, so a recycled holder never keeps the listener of its previous
        // item; the listener gets the same topic name the row shows.
        itemView.setOnClickListener(HeaderTopicClick(this, item, topicName))
    }
}
