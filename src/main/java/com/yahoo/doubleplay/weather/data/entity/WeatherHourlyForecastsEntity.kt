/*
 * Pairs a non-null list of hourly items with an untyped, non-null error value.
 */
package com.yahoo.doubleplay.weather.data.entity

import com.yahoo.doubleplay.annotations.ApiSerializable

@ApiSerializable
data class WeatherHourlyForecastsEntity(
  val result: List<WeatherHourlyForecastItemEntity>,
  val error: Any
)
