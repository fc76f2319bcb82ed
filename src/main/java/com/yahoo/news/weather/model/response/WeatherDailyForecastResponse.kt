/*
 * Wraps the list of daily forecast items together with an untyped error value from the response.
 */
package com.yahoo.news.weather.model.response

import com.yahoo.doubleplay.annotations.ApiSerializable

@ApiSerializable
data class WeatherDailyForecastResponse(
    val result: List<WeatherDailyForecastItemResponse>?,
    val error: Any?
)
