package com.yahoo.news.weather.model

import com.yahoo.news.common.model.NewsItem
import com.yahoo.news.weather.model.response.WeatherDailyForecastItemResponse
import com.yahoo.news.weather.model.response.WeatherHourlyForecastItemResponse
import com.yahoo.news.weather.model.response.WeatherResponse

/** The weather of one place, as the weather service gives it: the place and its forecasts. */
data class WeatherData(
    val woeId: Int?,
    val location: String?,
    val hourlyForecasts: List<WeatherHourlyForecastItemResponse>,
    val dailyForecasts: List<WeatherDailyForecastItemResponse>
) : NewsItem

/** The response's first place, with the forecasts that it holds (none for a missing section). */
fun WeatherResponse.r(): WeatherData {
    val place = unifiedGeoLocations?.result?.firstOrNull()
    return WeatherData(
        place?.woeId,
        place?.displayName,
        hourlyForecasts?.result.orEmpty(),
        dailyForecasts?.result.orEmpty()
    )
}
