package com.yahoo.doubleplay.local.search.data

import android.content.Context
import com.yahoo.doubleplay.YConfigParameters
import com.yahoo.doubleplay.localnews.LocalNewsHelper
import com.yahoo.doubleplay.location.data.entity.LocationEntity
import com.yahoo.doubleplay.location.data.service.LocationApi
import com.yahoo.doubleplay.location.store.LocationStoreItem
import com.yahoo.doubleplay.store.SharedStore
import io.reactivex.rxjava3.core.Single
import retrofit2.Retrofit
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

/** Looks places up on the location service and keeps the place the user chose in the SDK's store. */
class LocationSearchInteractor(context: Context) {
    private val store = SharedStore(context)
    private val locationApi: LocationApi by lazy {
        // Only the SDK's base URL is read from its parameters.
        Retrofit.Builder()
            .baseUrl(YConfigParameters(null).baseUrl)
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(RxJava3CallAdapterFactory.create())
            .build()
            .create(LocationApi::class.java)
    }

    /** The place at [lat], [lon] (or named [locationName] when the coordinates are unknown). */
    fun fetchLocation(lat: String?, lon: String?, locationName: String?): Single<LocationEntity> {
        val query = listOf("lat" to lat, "lon" to lon, "location" to locationName)
            .mapNotNull { (key, value) -> value?.let { key to it } }
            .toMap()
        return locationApi.getLocation(LocalNewsHelper.APP_ID, query)
    }

    /** Makes the place the user picked the stored location. */
    fun saveLocation(woeId: String, locationName: String) {
        store.setLocation(LocationStoreItem(woeId = woeId, cityName = locationName))
    }
}
