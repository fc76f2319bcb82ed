package com.yahoo.news.location.model

import com.yahoo.news.common.model.NewsItem

/** The header row naming the user's city ([cityName] null when no location is set). */
data class LocationHeaderItem(val cityName: String?, val id: Int) : NewsItem
