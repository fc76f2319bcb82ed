package com.yahoo.news.event.viewmodel

import com.yahoo.mobile.client.android.yahoo.R
import com.yahoo.news.common.viewmodel.ContentViewModel
import com.yahoo.news.common.viewmodel.ItemId
import com.yahoo.news.common.viewmodel.ListItem
import com.yahoo.news.common.viewmodel.StreamPosition
import com.yahoo.news.event.model.ByDateComparator

/** The divider row that closes the events loaded so far, before the loading footer. */
class EventFooterViewHolder(
    val item: ByDateComparator,
    val position: StreamPosition,
    val section: ContentViewModel
) : ListItem {
    override val viewType = R.layout.stream_divider

    override fun uniqueId() = ItemId("EVENTS_FOOTER_${item.id}")
}
