/*
 * Wraps one event as a stream row whose layout selects the event card holder and whose row id is
 * the event's own id.
 */
package com.yahoo.news.common.viewmodel

import com.yahoo.mobile.client.android.yahoo.R
import com.yahoo.news.event.model.EventStreamItem

/** An event's card in a stream. */
class EventStreamItemViewModel(
    override val section: ContentViewModel,
    override val position: StreamPosition,
    override val streamItem: EventStreamItem
) : ListItem, TrackedItem {
    override val viewType = R.layout.small_card_event

    override fun uniqueId() = ItemId(streamItem.id)
}
