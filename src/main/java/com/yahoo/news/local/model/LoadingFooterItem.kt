package com.yahoo.news.local.model

import com.yahoo.news.common.model.NewsItem

/** The loading row shown while a stream loads. */
data class LoadingFooterItem(val uuid: String) : NewsItem
