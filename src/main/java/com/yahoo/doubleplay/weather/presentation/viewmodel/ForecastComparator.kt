package com.yahoo.doubleplay.weather.presentation.viewmodel

import com.yahoo.doubleplay.weather.model.DailyForecast

/** Orders a forecast by date, earliest first. */
class ForecastComparator : Comparator<DailyForecast> {
    override fun compare(first: DailyForecast, second: DailyForecast): Int = first.date.compareTo(second.date)
}
