package com.yahoo.doubleplay.common.util

import androidx.annotation.DrawableRes
import com.yahoo.doubleplay.weather.model.WeatherCondition

/** Weather helpers of the news SDK's screens. */
object TemperatureFormatter {
    /** The icon of a weather condition code, by day or by night; a code not listed gets the unknown condition's. */
    @DrawableRes
    @JvmStatic
    fun getConditionIcon(conditionCode: Int, isDay: Boolean): Int =
        (WeatherCondition.codeToWeatherCondition[conditionCode] ?: WeatherCondition.UNKNOWN).getIconResource(!isDay)
}
