/*
 * Bundles four optional weather sections; each defaults to null, so an instance may carry any
 * subset of them, even none.
 */
package com.yahoo.doubleplay.weather.data.entity

import com.yahoo.doubleplay.annotations.ApiSerializable

@ApiSerializable
data class WeatherEntity(
  val current_observations: WeatherCurrentObservationsEntity? = null,
  val daily_forecasts: WeatherDailyForecastsEntity? = null,
  val hourly_forecasts: WeatherHourlyForecastsEntity? = null,
  val unified_geo_locations: WeatherUnifiedGeoLocationsEntity? = null
)
