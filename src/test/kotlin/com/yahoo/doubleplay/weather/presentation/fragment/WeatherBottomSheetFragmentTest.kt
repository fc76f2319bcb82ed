/*
 * Robolectric tests of WeatherBottomSheetFragment against local servers. Before each test, a
 * weather JSON file for one place is written where the servers read it, with three daily forecasts
 * out of date order and dated from Robolectric's clock. Each test puts a location and scale in the
 * shared store, shows the sheet over LocationSearchActivity and polls the main looper until the
 * data from the background load has arrived. The tests check the header temperatures, the forecast
 * list order, switching to Celsius, that no detail fragment appears without a known place, and how
 * condition codes map to icons. After each test the activity is destroyed if it was built, the
 * file is deleted and the store is reset.
 */
package com.yahoo.doubleplay.weather.presentation.fragment

import android.app.Application
import android.os.Looper
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.yahoo.doubleplay.common.util.TemperatureFormatter
import com.yahoo.doubleplay.local.search.view.LocationSearchActivity
import com.yahoo.doubleplay.location.store.LocationStoreItem
import com.yahoo.doubleplay.store.SharedStore
import com.yahoo.doubleplay.weather.model.WeatherScale
import com.yahoo.mobile.client.android.yahoo.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import servers.LocalServers
import java.io.File

@Config(application = Application::class)
@RunWith(RobolectricTestRunner::class)
class WeatherBottomSheetFragmentTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()
    /**
     * The same shared store the fragment reads and writes, so the tests can set the location and
     * check the saved scale.
     */
    private val store = SharedStore(app)
    /**
     * The local servers serve weather data from this file, whose name matches the woeid used in
     * the data.
     */
    private val weatherFile = File(LocalServers.dataDir, "weather/2487956.json")
    private val screen = Robolectric.buildActivity(LocationSearchActivity::class.java)
    private var started = false
    /**
     * The activity is built only on first use, and the started flag lets finish tear down only an
     * activity that exists.
     */
    private val activity by lazy { screen.setup().get().also { started = true } }

    @Before
    fun startServers() {
        LocalServers.start()
        weatherFile.parentFile!!.mkdirs()
        // The clock that Android's code reads under Robolectric.
        val now = org.robolectric.shadows.ShadowSystem.currentTimeMillis() / 1000
        // Builds one daily forecast entry in JSON. Sunrise at 0 and sunset at 86400 seconds from
        // midnight span the whole day.
        fun day(at: Long, high: Int, low: Int, code: Int) = """{"condition_code": $code, "condition_description": "", "forecast_time": $at,
            "high_temperature": $high, "low_temperature": $low, "sunrise_secs_from_midnight": 0, "sunset_secs_from_midnight": 86400, "woeid": 2487956}"""
        // The forecasts are written out of order, as day+2, today and day+1, so the list's
        // ordering is checked rather than given.
        weatherFile.writeText("""{
            "current_observations": {"result": [{"temperature": 68, "condition_code": 32, "condition_description": "Sunny", "woeid": 2487956}]},
            "daily_forecasts": {"result": [${day(now + 2 * 86400, 65, 50, 4)}, ${day(now, 72, 55, 32)}, ${day(now + 86400, 70, 54, 12)}]},
            "unified_geo_locations": {"result": [{"display_name": "San Francisco", "woeid": 2487956}]}}""")
    }

    @After
    fun finish() {
        if (started) screen.pause().stop().destroy()
        weatherFile.delete()
        // Resets the stored location and the Fahrenheit scale so that one test's settings do not
        // reach the next.
        store.setLocation(LocationStoreItem())
        store.setWeatherScale(WeatherScale.FAHRENHEIT)
    }

    private fun show(): WeatherBottomSheetFragment {
        val sheet = WeatherBottomSheetFragment()
        // Shows the sheet as a dialog fragment and drains the looper so that its view is created
        // before this returns.
        sheet.show(activity.supportFragmentManager, "weather")
        shadowOf(Looper.getMainLooper()).idle()
        return sheet
    }

    /**
     * Polls up to 200 times, sleeping 25 ms between tries (about 5 seconds), and drains the looper
     * each time so that results posted from background loading reach the views. Returns false on
     * timeout.
     */
    private fun waitFor(done: () -> Boolean): Boolean {
        repeat(200) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return true
            Thread.sleep(25)
        }
        return false
    }

    /**
     * Returns null when the view has no child with that id.
     */
    private fun WeatherBottomSheetFragment.text(id: Int) = requireView().findViewById<TextView>(id)?.text?.toString()

    @Test
    fun showsTheStoredPlacesWeatherAndSwitchesItsScale() {
        store.setLocation(LocationStoreItem(woeId = "2487956", cityName = "SF"))
        val sheet = show()

        // The place's display name comes from the served data ("San Francisco"), not from the
        // stored city name "SF".
        assertTrue(waitFor { sheet.text(R.id.weather_location) == "San Francisco" })
        assertEquals("68°", sheet.text(R.id.weather_temperature))
        assertEquals("72°", sheet.text(R.id.weather_high_temperature))
        assertEquals("55°", sheet.text(R.id.weather_low_temperature))
        // The content description combines current temperature, condition, place and today's high
        // and low.
        assertEquals("68°, Sunny in San Francisco, high 72°, low 55°",
            sheet.requireView().findViewById<android.view.View>(R.id.weather_today).contentDescription)
        // Today stands in the header; the list holds the other days, earliest first.
        val list = sheet.requireView().findViewById<RecyclerView>(R.id.weather_daily_forecast_list)
        // Day+1 has high 70 and day+2 has high 65; today's high of 72 is not in the list.
        assertEquals(listOf(70, 65), (0 until list.adapter!!.itemCount).map {
            (list.adapter as androidx.recyclerview.widget.ListAdapter<*, *>).currentList[it]
                .let { day -> (day as com.yahoo.doubleplay.weather.model.DailyForecast).highTemperature }
        })

        sheet.requireView().findViewById<TextView>(R.id.celsius).performClick()
        // Worked example: (68 − 32) × 5/9 = 20, 72 gives 22.2 shown as 22, and 55 gives 12.8 shown
        // as 13, so the values are rounded rather than truncated.
        assertTrue(waitFor { sheet.text(R.id.weather_temperature) == "20°" })
        assertEquals("22°", sheet.text(R.id.weather_high_temperature))
        assertEquals("13°", sheet.text(R.id.weather_low_temperature))
        // The chosen scale is saved in the shared store.
        assertEquals(WeatherScale.CELSIUS, store.getWeatherScale())
        assertEquals(ContextCompat.getColor(app, R.color.weather_scale_selected_color),
            sheet.requireView().findViewById<TextView>(R.id.celsius).currentTextColor)
    }

    @Test
    fun withoutAStoredPlaceOrItsWeatherNoPlaceIsShown() {
        // No stored place, then a place the weather service does not know.
        for (woeId in listOf(null, "1")) {
            // A null woeid means no stored place; "1" is a place with no weather in the served
            // data.
            store.setLocation(LocationStoreItem(woeId = woeId))
            val sheet = show()
            // The activity-scoped WeatherViewModel is read only to know when loading has finished.
            val model = androidx.lifecycle.ViewModelProvider(activity)[
                com.yahoo.doubleplay.weather.presentation.viewmodel.WeatherViewModel::class.java]
            assertTrue(waitFor { model.forecastList.value != null })
            // No detail fragment is added when there is no place or no weather for it.
            assertNull(sheet.childFragmentManager.findFragmentByTag("WeatherDetailFragment"))
            sheet.dismissNow()
            // Clearing the store discards this view model, so the next pass waits on a fresh one
            // rather than the old non-null value.
            activity.viewModelStore.clear()
        }
    }

    @Test
    fun conditionIconsFollowTheNightFlagAndFallBackForUnknownCodes() {
        // With false, code 30 gets its night icon; with true, code 29 gets its day icon.
        assertEquals(R.drawable.fuji_partly_cloudy_night_large, TemperatureFormatter.getConditionIcon(30, false))
        assertEquals(R.drawable.fuji_partly_cloudy_day_large, TemperatureFormatter.getConditionIcon(29, true))
        // No night icon: the day icon; a code not listed: the unknown condition's.
        assertEquals(R.drawable.fuji_rain_large, TemperatureFormatter.getConditionIcon(12, false))
        assertEquals(R.drawable.ic_weather_na, TemperatureFormatter.getConditionIcon(48, true))
    }
}
