/*
 * Gives the weather of the user's places as an observable stream of results, each holding a list
 * of places.
 */
package com.yahoo.doubleplay.weather.repository

import com.yahoo.doubleplay.common.data.DataResult
import com.yahoo.doubleplay.weather.model.LocationWeather
import io.reactivex.rxjava3.core.Observable

/** The weather of the user's places. */
interface WeatherRepository {
    fun observeWeatherData(): Observable<DataResult<List<LocationWeather>>>
}
