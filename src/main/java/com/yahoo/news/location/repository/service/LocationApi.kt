/*
 * Retrofit service with one suspending GET on /api/v1/location that returns the parsed response.
 * Retrofit leaves out query parameters passed as null, so callers may omit coordinates and
 * accuracy.
 */
package com.yahoo.news.location.repository.service

import com.yahoo.news.location.model.response.LocationApiResponse
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.Query

interface LocationApi {

    @Headers(
        "Content-Type: application/json"
    )
    @GET("/api/v1/location")
    suspend fun getLocation(
        @Query("appId") appId: String,
        @Query("horizontalAccuracy") horizontalAccuracy: String?,
        @Query("lat") lat: String?,
        @Query("lon") lon: String?,
        @Query("locationType") locationType: String
    ): LocationApiResponse

}
