/*
 * Wraps a list of daily forecast items with an untyped, private error value.
 */
package com.yahoo.doubleplay.weather.data.entity

import com.yahoo.doubleplay.annotations.ApiSerializable

@ApiSerializable
data class WeatherDailyForecastsEntity (
    val result: List<WeatherDailyForecastItemEntity>,
    private val error: Any
)
