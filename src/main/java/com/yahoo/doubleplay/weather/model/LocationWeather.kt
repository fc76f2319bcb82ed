package com.yahoo.doubleplay.weather.model

/**
 * The weather of one place: now (temperature in Fahrenheit, condition) and its daily forecast,
 * shown in [scale]. [id] and [dailyForecasts] are [woeId] and [forecast] under the names that the
 * detail page reads.
 */
data class LocationWeather(
    val woeId: Long = 0,
    val location: String = "",
    val currentTemperature: Int? = null,
    val conditionCode: Int = 3200,
    val conditionDescription: String = "",
    val isDay: Boolean = true,
    val scale: WeatherScale = WeatherScale.FAHRENHEIT,
    val forecast: List<DailyForecast> = emptyList()
) {
    val id: Long get() = woeId
    val dailyForecasts: List<DailyForecast> get() = forecast
}
