/*
 * Robolectric test of ForecastDayView.bindForecast against a WeatherCard with sunrise at 06:00 and
 * sunset at 20:00. It switches the default locale to check 12- and 24-hour times, the temperature
 * after any conversion, the day or night picture, and the spoken description. The saved locale is
 * restored after each test.
 */
package com.yahoo.android.cards.cards.weather.ui

import android.app.Application
import android.widget.ImageView
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import com.yahoo.android.cards.cards.weather.WeatherCard
import com.yahoo.android.cards.cards.weather.model.ForecastDay
import com.yahoo.mobile.client.android.yahoo.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.util.Calendar
import java.util.Locale

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ForecastDayViewTest {
    private val context = ApplicationProvider.getApplicationContext<Application>()
    /**
     * Read when the test instance is created, so the restore puts back the locale from before any
     * change.
     */
    private val savedLocale = Locale.getDefault()

    @After
    fun restoreLocale() = Locale.setDefault(savedLocale)

    /**
     * Month 5 is June, since Calendar months start at 0; minutes and seconds are set to zero but
     * milliseconds are not.
     */
    private fun at(hour: Int) = Calendar.getInstance().apply { set(2024, 5, 1, hour, 0, 0) }

    /**
     * Sunrise at 06:00 and sunset at 20:00 on the same day decide whether an hour is day or night.
     */
    private val card = WeatherCard().apply { sunriseTime = at(6); sunsetTime = at(20) }

    /**
     * Binds one forecast hour to a new view, using the shared card's sunrise and sunset.
     */
    private fun bound(day: ForecastDay) = ForecastDayView(context).apply { bindForecast(day, card) }

    private fun text(view: ForecastDayView, id: Int) = view.findViewById<TextView>(id).text.toString()

    /**
     * Resource id of the drawable the picture view was given, as Robolectric records it.
     */
    private fun picture(view: ForecastDayView) =
        shadowOf(view.findViewById<ImageView>(R.id.weather_card_forecast_picto_imageview).drawable).createdFromResId

    @Test
    fun hourShowsItsTimeInTheCountrysClockItsTemperatureInItsUnitAndTheNightPictureAfterSunset() {
        Locale.setDefault(Locale.US)
        // 22:00 is after the 20:00 sunset, so code 32 is expected to give the night picture.
        val night = bound(ForecastDay(at(22), 10, false, 32, "Clear"))
        assertEquals("10 PM", text(night, R.id.weather_card_forecast_time_textview))
        // With the false flag, 10 shows as 50°, which matches 10 × 9/5 + 32.
        assertEquals("50°", text(night, R.id.weather_card_forecast_temperature_textview))
        assertEquals(R.drawable.weather_clear_night, picture(night))
        // The description joins time, condition text and temperature with commas.
        assertEquals("10 PM, Clear, 50°", night.contentDescription.toString())

        Locale.setDefault(Locale.GERMANY)
        val day = bound(ForecastDay(at(15), 21, true, 32, "Sonnig"))
        // The German locale is expected to give a 24-hour time.
        assertEquals("15:00", text(day, R.id.weather_card_forecast_time_textview))
        assertEquals("21°", text(day, R.id.weather_card_forecast_temperature_textview))
        assertEquals(R.drawable.weather_clear_day, picture(day))
        // Code 11 gives the rain picture even at 22:00, so this picture does not switch between
        // day and night.
        assertEquals(R.drawable.weather_rain, picture(bound(ForecastDay(at(22), 8, true, 11, "Showers"))))

        Locale.setDefault(Locale("en", "IN"))
        // India's English locale is expected to use a 12-hour clock like the US.
        assertEquals("3 PM", text(bound(ForecastDay(at(15), 30, true, 34, "Fair")), R.id.weather_card_forecast_time_textview))
    }
}
