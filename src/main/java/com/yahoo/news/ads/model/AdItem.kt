package com.yahoo.news.ads.model

import com.yahoo.news.common.model.NewsItem

/** An ad of a news stream. */
interface AdItem : NewsItem
