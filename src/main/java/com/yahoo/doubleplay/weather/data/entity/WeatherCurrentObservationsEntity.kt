/*
 * Wraps a list of current-observation items together with an untyped, private error value.
 */
package com.yahoo.doubleplay.weather.data.entity

import com.yahoo.doubleplay.annotations.ApiSerializable

@ApiSerializable
data class WeatherCurrentObservationsEntity (
    val result: List<WeatherCurrentObservationItemEntity>,
    private val error: Any
)
