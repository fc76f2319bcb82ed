/*
 * Tests how the location repository turns the location API's answer into the user's town. A fake
 * API records each call's arguments and returns or throws what the test gives it, and a logger
 * collects reported errors. The test checks three answers: a list of places, where the first is
 * used; an answer with no places; and a thrown exception. Both of the last two give the default
 * UserLocation.
 */
package com.yahoo.news.location.repository

import com.yahoo.doubleplay.YConfigParameters
import com.yahoo.doubleplay.common.util.Logger
import com.yahoo.news.location.model.UserLocation
import com.yahoo.news.location.model.response.LocationApiResponse
import com.yahoo.news.location.model.response.LocationItemResponse
import com.yahoo.news.location.model.response.LocationResponse
import com.yahoo.news.location.repository.service.LocationApi
import java.io.IOException
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test

class LocationRepositoryImplTest {

    /**
     * Every throwable the repository reports; the final check shows that only the thrown failure
     * is logged.
     */
    private val logged = mutableListOf<Throwable>()
    private val logger = object : Logger {
        override fun log(throwable: Throwable) { logged += throwable }
    }

    /**
     * Each call is recorded as one space-separated string of its arguments, with null arguments
     * written as "null". The answer lambda may throw, which is how a failing request is simulated.
     */
    private fun repository(answer: () -> LocationApiResponse, asked: MutableList<String> = mutableListOf()) =
        LocationRepositoryImpl(YConfigParameters(null), object : LocationApi {
            override suspend fun getLocation(appId: String, horizontalAccuracy: String?, lat: String?, lon: String?, locationType: String): LocationApiResponse {
                asked += "$appId $horizontalAccuracy $lat $lon $locationType"
                return answer()
            }
        }, logger)

    @Test
    fun theFirstPlaceOfTheAnswerIsTheUsersTownAndNoPlaceOrAFailureGivesTheDefault() = runBlocking {
        val asked = mutableListOf<String>()
        // Two places; only the first one, New York, may become the result.
        val town = repository({
            LocationApiResponse(LocationResponse(listOf(LocationItemResponse("2459115", "501", 40.71, -74.0, true, "New York"), LocationItemResponse("1", null, null, null, null, "Other")), null))
        }, asked).getLocationByIp()
        // Latitude 40.71 and longitude -74.0 come back as the strings "40.71" and "-74.0".
        assertEquals(UserLocation(woeId = "2459115", name = "New York", lat = "40.71", lon = "-74.0"), town)
        // Exactly one request, with app id news_android, no accuracy or coordinates, and location
        // type town.
        assertEquals(listOf("news_android null null null town"), asked)

        // A response without places but with an error text gives the default location without
        // logging anything.
        assertEquals(UserLocation(), repository({ LocationApiResponse(LocationResponse(null, "no location")) }).getLocationByIp())
        val failure = IOException("offline")
        assertEquals(UserLocation(), repository({ throw failure }).getLocationByIp())
        assertEquals(listOf<Throwable>(failure), logged)
    }
}
