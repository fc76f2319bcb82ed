package com.yahoo.doubleplay.weather.model

/** One day of a place's forecast: its date (epoch milliseconds), high and low (Fahrenheit) and condition. */
data class DailyForecast(
    val date: Long,
    val highTemperature: Int,
    val lowTemperature: Int,
    val conditionCode: Int,
    val scale: WeatherScale = WeatherScale.FAHRENHEIT
)
