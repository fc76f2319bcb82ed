package com.yahoo.news.local.model

import com.yahoo.news.common.model.NewsItem

/** The loading footer of a paged stream. */
data class LocalItem(val id: Int) : NewsItem
