/*
 * Holds a geo location reply: nullable location items plus an untyped error.
 */
package com.yahoo.news.weather.model.response

import com.yahoo.doubleplay.annotations.ApiSerializable

@ApiSerializable
data class WeatherUnifiedGeoLocationsResponse(
    val result: List<WeatherUnifiedGeoLocationItemResponse>?,
    val error: Any?,
)
