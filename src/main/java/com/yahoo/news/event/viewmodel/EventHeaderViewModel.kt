package com.yahoo.news.event.viewmodel

import com.yahoo.mobile.client.android.yahoo.R
import com.yahoo.news.common.viewmodel.CardTrackingViewModel
import com.yahoo.news.common.viewmodel.ItemId
import com.yahoo.news.common.viewmodel.ListItem
import com.yahoo.news.common.viewmodel.StreamPosition

/** The events module's header, which opens the full list of local events. */
class EventHeaderViewModel(val trackingData: CardTrackingViewModel, val positionInfo: StreamPosition) : ListItem {
    override val viewType = R.layout.event_topic_header

    override fun uniqueId() = ItemId("EVENTS_HEADER_${trackingData.trackingId}")
}
