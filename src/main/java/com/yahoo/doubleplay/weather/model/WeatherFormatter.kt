package com.yahoo.doubleplay.weather.model

import android.content.Context
import com.yahoo.mobile.client.android.yahoo.R
import kotlin.math.roundToInt

/** Shows temperatures, given in Fahrenheit, in the user's scale. */
object WeatherFormatter {
    /** The current temperature in [scale]; a dash when there is none. */
    @JvmStatic
    fun formatCurrentTemperature(temperature: Int?, context: Context, scale: WeatherScale): String =
        temperature?.let { formatForecastTemperature(scale, context, it) } ?: context.getString(R.string.weather_no_temperature)

    @JvmStatic
    fun formatForecastTemperature(scale: WeatherScale, context: Context, temperature: Int): String =
        context.getString(R.string.weather_temperature, convert(temperature, scale))

    /** [fahrenheit] in [scale], rounded to a whole degree. */
    @JvmStatic
    fun convert(fahrenheit: Int, scale: WeatherScale): Int = when (scale) {
        WeatherScale.FAHRENHEIT -> fahrenheit
        WeatherScale.CELSIUS -> ((fahrenheit - 32) * 5 / 9.0).roundToInt()
        WeatherScale.KELVIN -> ((fahrenheit - 32) * 5 / 9.0 + 273.15).roundToInt()
    }
}
