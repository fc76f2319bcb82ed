package com.yahoo.news.event.model

import com.yahoo.news.common.model.NewsItem

/** The events module's closing row. */
data class EventKeySelector(val id: Int) : NewsItem
