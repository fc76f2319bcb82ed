package com.yahoo.news.event.model

import com.yahoo.news.common.model.NewsItem

/** The divider that closes a run of events in a stream. */
data class ByDateComparator(val id: Int) : NewsItem
