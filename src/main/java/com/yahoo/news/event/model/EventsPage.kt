package com.yahoo.news.event.model

import com.yahoo.news.common.model.NewsItem

/** One page of events; [pagination] holds the offset of the next page, null or blank on the last. */
data class EventsPage(val pagination: Pagination, val items: List<NewsItem>) {
    val events: List<NewsItem> get() = items

    data class Pagination(val offset: String?)
}
