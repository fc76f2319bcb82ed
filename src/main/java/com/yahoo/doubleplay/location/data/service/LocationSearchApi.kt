/*
 * Retrofit declaration of the location search-assist call, answered as an RxJava Single of
 * suggestions.
 */
package com.yahoo.doubleplay.location.data.service

import com.yahoo.doubleplay.location.data.entity.LocationSearchEntity

import io.reactivex.rxjava3.core.Single

import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.Query
import retrofit2.http.QueryMap

interface LocationSearchApi {
    /**
     * appId is sent as its own query parameter, and every map entry is appended as a further one.
     */
    @GET("/api/v1/geo/searchAssist")
    @Headers("Content-Type: application/json")
    fun getLocationSearchAssist(@Query("appId") appId: String, @QueryMap params: Map<String, String>): Single<LocationSearchEntity>
}
