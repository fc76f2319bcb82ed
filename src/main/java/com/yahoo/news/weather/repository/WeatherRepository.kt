package com.yahoo.news.weather.repository

import com.yahoo.news.common.model.NewsItem

/** The weather of a place, as the local stream's weather module shows it. */
interface WeatherRepository {

    /** The weather at the place with the given WOEID, as one stream item. */
    suspend fun fetchWeather(woeId: String): NewsItem
}
