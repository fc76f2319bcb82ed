/*
 * Holds one hourly forecast row; all six fields are non-null, so every value must be supplied.
 */
package com.yahoo.doubleplay.weather.data.entity

import com.yahoo.doubleplay.annotations.ApiSerializable

@ApiSerializable
data class WeatherHourlyForecastItemEntity(
  val condition_code: Int,

  val condition_description: String,

  val forecast_time: Long,

  val temperature: Int,

  val humidity: Int,

  val woeid: Int
)
