/*
 * Tests the weather stream model against the local news server through a real Retrofit client.
 * Each test stores a place in the shared store. The model then reads that place, asks the weather
 * API for it and emits Loading first; the test takes the first other result. When the server has
 * weather data for the place's woeid, the result is the place's weather as a single stream item;
 * without data, or without a stored woeid, the result is an error.
 */
package com.yahoo.news.weather.viewmodel

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import com.yahoo.doubleplay.location.store.LocationStoreItem
import com.yahoo.doubleplay.store.SharedStore
import com.yahoo.news.common.exception.NoLocationException
import com.yahoo.news.common.viewmodel.Resource
import com.yahoo.news.location.repository.UserLocationRepositoryImpl
import com.yahoo.news.weather.model.WeatherData
import com.yahoo.news.weather.repository.WeatherRepositoryImpl
import com.yahoo.news.weather.repository.service.WeatherApi
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import servers.LocalServers
import java.io.File

@Config(application = Application::class)
@RunWith(RobolectricTestRunner::class)
class WeatherStreamModelTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()
    /**
     * The server answers a woeid's weather request from this file, so writing or removing it
     * decides the answer.
     */
    private val weather = File(LocalServers.dataDir, "weather/2400001.json")

    @Before
    fun startServers() {
        LocalServers.start()
    }

    @After
    fun removeWeather() {
        // Removed after each test, so a test expecting no weather never finds an earlier test's
        // file.
        weather.delete()
    }

    /**
     * The place is stored first because the model reads it from the shared store when it builds
     * the stream.
     */
    private fun firstResult(woeId: String?): Resource<List<Any>> {
        SharedStore(app).setLocation(LocationStoreItem(woeId = woeId, cityName = "Springfield"))
        // Retrofit requires a base URL ending in "/". Trimming trailing slashes and adding one
        // gives exactly one, however the server.news.url property is written.
        val api = Retrofit.Builder().baseUrl(System.getProperty("servers.news.url")!!.trimEnd('/') + "/")
            .addConverterFactory(GsonConverterFactory.create()).build().create(WeatherApi::class.java)
        val model = WeatherStreamModel(CoroutineScope(Dispatchers.IO), WeatherRepositoryImpl(api),
            UserLocationRepositoryImpl(SharedStore(app)))
        // Loading comes first, so the first other value is the outcome; the 10 s timeout keeps a
        // hanging request from blocking the test.
        return runBlocking { withTimeout(10_000) { model.stream.first { it !is Resource.Loading } } }
    }

    @Test
    fun thePlacesWeatherIsItsStreamItem() {
        // The weather folder may not exist yet, and writeText does not create it.
        weather.parentFile!!.mkdirs()
        weather.writeText("""{"unified_geo_locations":{"result":[{"woeid":2400001,"display_name":"Springfield"}]},
            "daily_forecasts":{"result":[{"high_temperature":71,"low_temperature":55,"woeid":2400001}]}}""")
        val data = (firstResult("2400001") as Resource.Success).data.single() as WeatherData
        assertEquals(2400001, data.woeId)
        assertEquals("Springfield", data.location)
        assertEquals(listOf(71 to 55), data.dailyForecasts.map { it.highTemperature to it.lowTemperature })
        // The answer has no hourly forecasts, so the list is empty.
        assertTrue(data.hourlyForecasts.isEmpty())
    }

    @Test
    fun aPlaceWithoutWeatherOrWithoutWoeidIsAnError() {
        // No weather file is written for this woeid, so the server has nothing for the request and
        // the stream gives an error.
        assertTrue(firstResult("2400001") is Resource.Error)
        // A null woeid ends as a NoLocationException error.
        assertTrue((firstResult(null) as Resource.Error).error is NoLocationException)
    }
}
