package com.yahoo.news.weather.repository

import com.yahoo.news.common.model.NewsItem
import com.yahoo.news.weather.model.WeatherData

/** The weather of a place, as the local stream's weather module shows it. */
interface WeatherRepository {

    suspend fun getWeatherByWoeId(woeId: String?): WeatherData

    suspend fun getWeatherByLatLon(lat: String?, lon: String?): WeatherData

    /** The weather at the place with the given WOEID, as one stream item. */
    suspend fun fetchWeather(woeId: String): NewsItem = getWeatherByWoeId(woeId)
}
