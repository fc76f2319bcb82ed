/*
 * Shows the events module's "view more" row and hands a tap anywhere on the row to
 * FooterTopicClick.
 */
package com.yahoo.news.event.view

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.yahoo.doubleplay.tracking.Tracker
import com.yahoo.mobile.client.android.yahoo.R
import com.yahoo.news.common.view.ViewEventHolder
import com.yahoo.news.event.viewmodel.EventFooterViewModel

/** The events module's footer: "view more"; a tap opens the full list of local events. */
class EventFooterViewHolder(parent: ViewGroup, val tracker: Tracker) : ViewEventHolder<EventFooterViewModel, ViewBinding>(
    LayoutInflater.from(parent.context).inflate(R.layout.event_topic_footer, parent, false).let { ViewBinding { it } }
) {
    override fun bind(item: EventFooterViewModel) {
        val topicName = itemView.context.getString(R.string.local_events_topic)
        // The localized topic name is passed as the format argument of the view-more string.
        itemView.findViewById<TextView>(R.id.event_view_more).text =
            itemView.context.getString(R.string.stream_topic_viewmore, topicName)
        // Set again on each bind so a recycled row's listener holds the current item and topic
        // name.
        itemView.setOnClickListener(FooterTopicClick(this, item, topicName))
    }
}
