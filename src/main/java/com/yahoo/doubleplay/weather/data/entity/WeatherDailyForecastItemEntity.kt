/*
 * Holds one daily forecast entry keyed by woeid. Condition, forecast time, high and low
 * temperatures and the sunrise and sunset offsets are read through the getters below. Dew point
 * and humidity have no getter and stay private, but they still take part in data class equality.
 */
package com.yahoo.doubleplay.weather.data.entity

import com.yahoo.doubleplay.annotations.ApiSerializable

@ApiSerializable
data class WeatherDailyForecastItemEntity(
    private val condition_code: Int,
    private val condition_description: String,
    private val dew_point: Int,
    private val forecast_time: Long,
    private val high_temperature: Int,
    private val low_temperature: Int,
    private val sunrise_secs_from_midnight: Int,
    private val sunset_secs_from_midnight: Int,
    private val humidity: Int ,
    val woeid: Long
){
    fun getConditionCode() = condition_code
    fun getConditionDescription() = condition_description
    fun getForecastTime() = forecast_time
    fun getHighTemperature() = high_temperature
    fun getLowTemperature() = low_temperature
    fun getSunriseSecsFromMidnight() = sunrise_secs_from_midnight
    fun getSunsetSecsFromMidnight() = sunset_secs_from_midnight
}
