/*
 * Declares a suspend Retrofit GET to the weather endpoint, queried by woeid or by lat and lon.
 */
package com.yahoo.news.weather.repository.service

import com.yahoo.news.weather.model.response.WeatherResponse
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.Query

/**
 * Weather EC2 API
 */
interface WeatherApi {
    /**
     * Retrofit omits null query values, so an unset woeid, lat or lon is not sent.
     */
    @Headers("Content-Type: application/json")
    @GET("/v3/weather/all")
    suspend fun getWeather(
        @Query("woeid") woeId: String? = null,
        @Query("lat") lat: String? = null,
        @Query("lon") lon: String? = null,
        @Query("format") format: String? = "json" // json format for every request
    ): WeatherResponse
}
