/*
 * Asks the weather service about the stored location and turns the reply into a list of one place.
 * A missing or blank location is answered at once without a request, and a failed request or a
 * reply with no current observation becomes an empty result that carries its cause. The reply's
 * daily forecasts, the stored scale and today's sunrise and sunset complete the place.
 */
package com.yahoo.doubleplay.weather.repository

import com.yahoo.doubleplay.common.data.DataResult
import com.yahoo.doubleplay.store.SharedStore
import com.yahoo.doubleplay.weather.data.entity.WeatherEntity
import com.yahoo.doubleplay.weather.data.service.WeatherApi
import com.yahoo.doubleplay.weather.model.DailyForecast
import com.yahoo.doubleplay.weather.model.LocationWeather
import com.yahoo.news.common.exception.NoLocationException
import io.reactivex.rxjava3.core.Observable
import java.util.Calendar
import java.util.concurrent.TimeUnit

/**
 * The weather of the stored location from the weather service, in the stored scale: empty when no
 * location is stored, the service fails or it knows no current weather there.
 */
class WeatherRepositoryImpl(private val weatherApi: WeatherApi, private val sharedStore: SharedStore) : WeatherRepository {

    override fun observeWeatherData(): Observable<DataResult<List<LocationWeather>>> {
        val woeId = sharedStore.getLocation().woeId?.takeIf { it.isNotBlank() }
            ?: return Observable.just(DataResult.DataEmpty(NoLocationException()))
        return weatherApi.getWeather(mapOf("woeid" to woeId, "format" to "json"))
            .map { toResult(it) }
            .onErrorReturn { DataResult.DataEmpty(it) }
            .toObservable()
    }

    private fun toResult(entity: WeatherEntity): DataResult<List<LocationWeather>> {
        val now = entity.current_observations?.result?.firstOrNull()
            ?: return DataResult.DataEmpty(IllegalStateException("No current weather"))
        val days = entity.daily_forecasts?.result.orEmpty()
        val scale = sharedStore.getWeatherScale()
        // Forecast times arrive in seconds and are kept in milliseconds; every day is given the
        // stored scale.
        val forecast = days.map {
            DailyForecast(TimeUnit.SECONDS.toMillis(it.getForecastTime()), it.getHighTemperature(), it.getLowTemperature(), it.getConditionCode(), scale)
        }
        // Day between today's sunrise and sunset, in this device's time zone.
        val today = days.firstOrNull { android.text.format.DateUtils.isToday(TimeUnit.SECONDS.toMillis(it.getForecastTime())) }
        val clock = Calendar.getInstance()
        // Seconds since midnight to the minute; for example, 18:30 gives 18*3600 + 30*60 = 66600.
        val secs = clock.get(Calendar.HOUR_OF_DAY) * 3600 + clock.get(Calendar.MINUTE) * 60
        // Sunset is excluded from the day, and when no forecast day falls on today it counts as
        // day.
        val isDay = today == null || secs in today.getSunriseSecsFromMidnight() until today.getSunsetSecsFromMidnight()
        // The place name comes from the geo entry whose woeid matches the current observation, or
        // else from the stored city name, or else it is empty.
        val place = entity.unified_geo_locations?.result?.firstOrNull { it.woeid == now.woeid }
        return DataResult.DataSuccess(listOf(LocationWeather(
            now.woeid, place?.display_name ?: sharedStore.getLocation().cityName.orEmpty(), now.temperature,
            now.getConditionCode(), now.getConditionDescription(), isDay, scale, forecast
        )))
    }
}
