package com.yahoo.news.common.view

import com.quatador.mobile.analytics.Config
import com.yahoo.doubleplay.tracking.Tracker
import com.yahoo.news.common.model.NewsItem
import com.yahoo.news.common.viewmodel.ContentViewModel
import com.yahoo.news.common.viewmodel.StreamPosition
import com.yahoo.news.event.model.EventStreamItem

/** Tracks a tap on a stream item: its section, its position and, for an event, its id. */
fun Tracker.trackItem(section: ContentViewModel, position: StreamPosition, item: NewsItem) {
    track(
        "stream_slot_click",
        Config.EventType.STANDARD,
        Config.EventTrigger.TAP,
        mapOf(
            "pt" to section.pageType,
            "p_sec" to section.sectionName,
            "mpos" to position.position,
            "cpos" to position.column,
            "g" to (item as? EventStreamItem)?.id
        )
    )
}
