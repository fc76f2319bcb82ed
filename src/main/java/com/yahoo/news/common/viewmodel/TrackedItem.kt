package com.yahoo.news.common.viewmodel

import com.yahoo.news.common.model.NewsItem

/** A row whose taps are tracked with its section, position and item. */
interface TrackedItem {
    val section: ContentViewModel
    val position: StreamPosition
    val streamItem: NewsItem
}
