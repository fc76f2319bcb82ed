/*
 * Wraps the list of hourly forecast items together with an untyped error value from the response.
 */
package com.yahoo.news.weather.model.response

import com.yahoo.doubleplay.annotations.ApiSerializable

@ApiSerializable
data class WeatherHourlyForecastResponse(
    val result: List<WeatherHourlyForecastItemResponse>?,
    val error: Any?
)
