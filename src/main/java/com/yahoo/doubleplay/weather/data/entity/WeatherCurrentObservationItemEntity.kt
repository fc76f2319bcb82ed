/*
 * Holds one current weather observation keyed by woeid. Only temperature and woeid are public.
 * Condition code and description are read through the getters below. The other fields stay
 * private, but as data class properties they still feed equals, hashCode and toString.
 */
package com.yahoo.doubleplay.weather.data.entity

import com.yahoo.doubleplay.annotations.ApiSerializable

@ApiSerializable
data class WeatherCurrentObservationItemEntity (
    private val barometric_pressure: Double,
    private val barometric_trend: Int,
    private val condition_code: Int,
    private val condition_description: String,
    private val dew_point: Int,
    private val feels_like_temperature: Int,
    private val heat_index_temperature: Int,
    private val humidity: Int ,
    private val is_local: Boolean,
    private val probability_of_precipitation: Int ,
    val temperature: Int ,
    private val visibility: Double,
    private val wind_chill: Int,
    private val wind_direction: Int,
    private val wind_direction_description: String,
    private val wind_speed: Int,
    val woeid: Long
){
    fun getConditionCode() = condition_code
    fun getConditionDescription() = condition_description
}
