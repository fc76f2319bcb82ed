package com.yahoo.news.event.viewmodel

import com.yahoo.mobile.client.android.yahoo.R
import com.yahoo.news.common.viewmodel.CardTrackingViewModel
import com.yahoo.news.common.viewmodel.ItemId
import com.yahoo.news.common.viewmodel.ListItem
import com.yahoo.news.common.viewmodel.StreamPosition

/** The events module's "view more" footer, which opens the full list of local events. */
class EventFooterViewModel(val trackingData: CardTrackingViewModel, val positionInfo: StreamPosition) : ListItem {
    override val viewType = R.layout.event_topic_footer

    override fun uniqueId() = ItemId("EVENTS_FOOTER_${trackingData.trackingId}")
}
