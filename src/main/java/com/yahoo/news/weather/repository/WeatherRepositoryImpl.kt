package com.yahoo.news.weather.repository

import com.yahoo.news.weather.model.r
import com.yahoo.news.weather.model.WeatherData
import com.yahoo.news.weather.repository.service.WeatherApi

class WeatherRepositoryImpl(
    private val weatherApi: WeatherApi
) : WeatherRepository {

    /**
     * This function calls the WeatherApi.getWeather() suspend function
     *  and returns the WeatherData object mapping to it.
     */
    override suspend fun getWeatherByWoeId(woeId: String?): WeatherData {
        // Only woeid is sent here; lat and lon stay null and are left out of the query.
        val weatherResponse = weatherApi.getWeather(woeId)
        // The response is mapped to WeatherData by the imported extension r().
        return weatherResponse.r()
    }

    /**
     * This function calls the WeatherApi.getWeather() suspend function
     *  and returns the WeatherData object mapping to it.
     */
    override suspend fun getWeatherByLatLon(lat: String?, lon: String?): WeatherData {
        // Named arguments are needed because woeId comes first in the signature.
        val weatherResponse = weatherApi.getWeather(lat = lat, lon = lon)
        return weatherResponse.r()
    }
}
