package com.yahoo.news.event.model

import com.yahoo.news.common.model.NewsItem
import com.yahoo.news.event.model.response.UrlResponse

/** A local event as a stream shows it: what, where, when, its photo and its page. */
data class EventStreamItem(
    val id: String,
    val title: String,
    val venue: String?,
    val date: String?,
    val imageUrl: String?,
    val link: UrlResponse?
) : NewsItem
