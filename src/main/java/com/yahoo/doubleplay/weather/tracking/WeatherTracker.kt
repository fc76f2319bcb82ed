/*
 * Sends the weather page's analytics through the app's tracker and tags each event with the
 * utility page type and the weather section.
 */
package com.yahoo.doubleplay.weather.tracking

import com.quatador.mobile.analytics.Config
import com.yahoo.doubleplay.tracking.Tracker
import com.yahoo.doubleplay.weather.model.WeatherScale

/** The weather pages' analytics. */
class WeatherTracker(private val tracker: Tracker) {
    fun trackContentPv() =
        tracker.track("weather_screen", Config.EventType.SCREEN_VIEW, Config.EventTrigger.SCREEN_VIEW, PAGE)

    /**
     * The scale is sent as its lowercased enum name, such as celsius.
     */
    fun trackUpdateWeatherScale(scale: WeatherScale) =
        tracker.logEvent("weather_scale_tap", PAGE + ("scale" to scale.name.lowercase()))

    private companion object {
        val PAGE = mapOf("pt" to "utility", "p_sec" to "weather")
    }
}
