/*
 * Top-level weather response that groups the daily forecasts, hourly forecasts and geo-location
 * sections.
 */
package com.yahoo.news.weather.model.response

import com.google.gson.annotations.SerializedName
import com.yahoo.doubleplay.annotations.ApiSerializable

/**
 * Each section is nullable, so a response that lacks any of them still parses.
 */
@ApiSerializable
data class WeatherResponse(
    @SerializedName("daily_forecasts")
    val dailyForecasts: WeatherDailyForecastResponse?,

    @SerializedName("hourly_forecasts")
    val hourlyForecasts: WeatherHourlyForecastResponse?,

    @SerializedName("unified_geo_locations")
    val unifiedGeoLocations: WeatherUnifiedGeoLocationsResponse?
)
