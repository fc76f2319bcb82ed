/*
 * Holds one day's forecast as read from JSON by Gson, with snake_case keys mapped onto camelCase
 * properties.
 */
package com.yahoo.news.weather.model.response

import com.google.gson.annotations.SerializedName
import com.yahoo.doubleplay.annotations.ApiSerializable

/**
 * Every property is nullable, so a key missing from the JSON leaves that value null. Properties
 * without a SerializedName, such as humidity, read the key that matches their own name.
 */
@ApiSerializable
data class WeatherDailyForecastItemResponse(
    @SerializedName("condition_code")
    val conditionCode: Int?,

    @SerializedName("condition_description")
    val conditionDescription: String?,

    @SerializedName("dew_point")
    val dewPoint: Int?,

    @SerializedName("forecast_time")
    val forecastTime: Long?,

    @SerializedName("high_temperature")
    val highTemperature: Int?,

    @SerializedName("low_temperature")
    val lowTemperature: Int?,

    @SerializedName("sunrise_secs_from_midnight")
    val sunriseSecsFromMidnight: Int?,

    @SerializedName("sunset_secs_from_midnight")
    val sunsetSecsFromMidnight: Int?,

    val humidity: Int?,

    @SerializedName("timezone_offset")
    val timezoneOffset: Int?,

    @SerializedName("woeid")
    val woeId: Int?
)
