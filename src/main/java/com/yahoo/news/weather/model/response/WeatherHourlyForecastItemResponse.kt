/*
 * Holds one hourly forecast entry from JSON, with snake_case keys mapped onto camelCase
 * properties.
 */
package com.yahoo.news.weather.model.response

import com.google.gson.annotations.SerializedName
import com.yahoo.doubleplay.annotations.ApiSerializable

/**
 * temperature and humidity have no SerializedName, so their JSON keys must match the property
 * names exactly.
 */
@ApiSerializable
data class WeatherHourlyForecastItemResponse(
    @SerializedName("condition_code")
    val conditionCode: Int?,

    @SerializedName("condition_description")
    val conditionDescription: String?,

    @SerializedName("forecast_time")
    val forecastTime: Long?,

    val temperature: Int?,

    val humidity: Int?,

    @SerializedName("woeid")
    val woeId: Int?
)
