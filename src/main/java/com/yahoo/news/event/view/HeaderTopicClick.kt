/*
 * Handles a tap on an event header by logging a stream_section_tap analytics event from the item's
 * tracking data, then launching LocalEventsActivity.
 */
package com.yahoo.news.event.view

import android.content.Intent
import android.view.View
import com.quatador.mobile.analytics.Config
import com.yahoo.news.event.activity.LocalEventsActivity
import com.yahoo.news.event.viewmodel.EventHeaderViewModel

internal class HeaderTopicClick(private val holder: EventHeaderViewHolder,
                                private val item: EventHeaderViewModel,
                                private val topicName: String): (View) -> Unit {
    override fun invoke(it: View) {
        val context = holder.itemView.context
        val cardTrackingViewModel = item.trackingData

        // The parameters match the footer click, except that slk holds topicName directly rather
        // than a formatted resource string.
        val params = mapOf(
                "pt" to cardTrackingViewModel.pageType,
                "p_sec" to cardTrackingViewModel.section,
                "p_subsec" to "events",
                "sec" to "events",
                "mpos" to item.positionInfo.position,
                "slk" to topicName)
        holder.tracker.track(
                "stream_section_tap",
                Config.EventType.STANDARD,
                Config.EventTrigger.TAP,
                params)

        // The intent has no extras, so the activity gets nothing from this header.
        val intent = Intent(context, LocalEventsActivity::class.java)
        context.startActivity(intent)

    }
}
