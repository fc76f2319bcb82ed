package com.yahoo.news.weather.model.response

import com.google.gson.annotations.SerializedName
import com.yahoo.doubleplay.annotations.ApiSerializable

/**
 * Item for response of weather unified geo location api.
 */
@ApiSerializable
data class WeatherUnifiedGeoLocationItemResponse(

    /**
     * the code of the country
     */
    @SerializedName("country_code")
    val countryCode: String?,

    /**
     * the name of the country
     */
    @SerializedName("country_name")
    val countryName: String?,

    /**
     * the display name of the location
     */
    @SerializedName("display_name")
    val displayName: String?,

    /**
     * the full display name of the location
     */
    @SerializedName("full_display_name")
    val fullDisplayName: String?,

    /**
     * the time zone ids of the location
     */
    @SerializedName("timezone_id")
    val timezoneId: List<String>?,

    /**
     * woeid of the location
     */
    @SerializedName("woeid")
    val woeId: Int?
) {
}
