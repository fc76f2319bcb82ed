/*
 * Wraps a list of geo-location items and an untyped error, shaped like the hourly forecasts
 * wrapper.
 */
package com.yahoo.doubleplay.weather.data.entity

import com.yahoo.doubleplay.annotations.ApiSerializable

@ApiSerializable
data class WeatherUnifiedGeoLocationsEntity(
  val result: List<WeatherUnifiedGeoLocationItemEntity>,
  val error: Any
)
