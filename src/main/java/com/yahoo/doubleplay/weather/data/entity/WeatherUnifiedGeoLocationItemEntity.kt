/*
 * Describes one location; timezone_id is a list, and woeid here is a Long, while hourly items use
 * Int.
 */
package com.yahoo.doubleplay.weather.data.entity

import com.yahoo.doubleplay.annotations.ApiSerializable

@ApiSerializable
data class WeatherUnifiedGeoLocationItemEntity(
  val country_code: String,

  val country_name: String,

  val display_name: String,

  val full_display_name: String,

  val timezone_id: List<String>,

  val woeid: Long
)
