/*
 * Handles a tap on an event footer: it logs a stream_section_tap analytics event built from the
 * item's tracking data and list position, then opens LocalEventsActivity from the holder's
 * context.
 */
package com.yahoo.news.event.view

import android.content.Intent
import android.view.View
import com.quatador.mobile.analytics.Config
import com.yahoo.mobile.client.android.yahoo.R
import com.yahoo.news.event.activity.LocalEventsActivity
import com.yahoo.news.event.viewmodel.EventFooterViewModel

internal class FooterTopicClick(private val holder: EventFooterViewHolder,
                                private val item: EventFooterViewModel,
                                private val topicName: String) : (View) -> Unit {
    override fun invoke(it: View) {
        val context = holder.itemView.context
        val cardTrackingViewModel = item.trackingData
        // The link label is a string resource formatted with topicName, unlike the header click,
        // which sends topicName as it is.
        val slk = holder.itemView.context.getString(R.string.stream_topic_viewmore, topicName)

        // p_subsec and sec are fixed to events, pt and p_sec come from the card's tracking data,
        // and mpos is the item's position in the stream.
        val params = mapOf(
                "pt" to cardTrackingViewModel.pageType,
                "p_sec" to cardTrackingViewModel.section,
                "p_subsec" to "events",
                "sec" to "events",
                "mpos" to item.positionInfo.position,
                "slk" to slk)
        holder.tracker.track(
                "stream_section_tap",
                Config.EventType.STANDARD,
                Config.EventTrigger.TAP,
                params)

        // Tracking is sent before navigation, and the intent carries no extras, so neither the
        // topic nor the position reaches the activity.
        val intent = Intent(context, LocalEventsActivity::class.java)
        context.startActivity(intent)
    }
}
