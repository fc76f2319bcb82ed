/*
 * Enumerates the Fahrenheit, Celsius and Kelvin temperature scales, and its companion object
 * declares no members.
 */
package com.yahoo.doubleplay.weather.model

enum class WeatherScale {
    FAHRENHEIT,
    CELSIUS,
    KELVIN;

    companion object
}
