/*
 * Declares a Retrofit GET endpoint that sends the given query options and emits one WeatherEntity
 * through an RxJava Single.
 */
package com.yahoo.doubleplay.weather.data.service

import com.yahoo.doubleplay.weather.data.entity.WeatherEntity
import io.reactivex.rxjava3.core.Single
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.QueryMap

@JvmSuppressWildcards
interface WeatherApi {
    @GET("/v3/weather/all")
    @Headers("Content-Type: application/json")
    fun getWeather(@QueryMap options: Map<String, String>): Single<WeatherEntity>
}
