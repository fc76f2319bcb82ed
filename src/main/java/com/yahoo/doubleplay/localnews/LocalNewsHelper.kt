package com.yahoo.doubleplay.localnews

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat
import com.yahoo.doubleplay.YConfigParameters
import com.yahoo.doubleplay.location.data.entity.SuggestedLocation
import com.yahoo.doubleplay.location.data.service.LocationSearchApi
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.schedulers.Schedulers
import retrofit2.Retrofit
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

/** The local news features' place search and location permission check. */
class LocalNewsHelper(private val context: Context) {
    private val searchApi: LocationSearchApi by lazy {
        // Only the SDK's base URL is read from its parameters.
        Retrofit.Builder()
            .baseUrl(YConfigParameters(null).baseUrl)
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(RxJava3CallAdapterFactory.create())
            .build()
            .create(LocationSearchApi::class.java)
    }

    /** The places that the search service suggests for [query], asked for on the io scheduler. */
    fun getLocationSearchSuggestions(query: String): Single<List<SuggestedLocation>> =
        searchApi.getLocationSearchAssist(APP_ID, mapOf("query" to query))
            .map { it.locations }
            .subscribeOn(Schedulers.io())

    /** Tells [listener] whether the app may read the device's location. */
    fun checkLocationPermission(context: Context, listener: (Boolean) -> Unit) {
        listener(
            listOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION).any {
                ContextCompat.checkSelfPermission(context, it) == PackageManager.PERMISSION_GRANTED
            }
        )
    }

    companion object {
        const val APP_ID = "news_android"
    }
}
