package com.yahoo.news.event.model

import com.yahoo.news.common.model.NewsItem

/** The events module's row after its first events, before its divider. */
data class EventsFactory(val id: Int) : NewsItem
