package com.yahoo.doubleplay.location

import android.annotation.SuppressLint
import android.content.Context
import android.location.LocationManager
import io.reactivex.rxjava3.core.Observable

/** The device's position as the local features read it: the last fix a location provider has. */
class DoublePlayLocationManager(context: Context) {
    private val locationManager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager

    /** A known position of the device. */
    class DeviceLocation(val lat: String, val lon: String, val locationName: String?)

    /** The device's last known position, when a provider has one and the app may read it. */
    val locationUpdates: Observable<DeviceLocation>
        @SuppressLint("MissingPermission")
        get() = Observable.fromCallable {
            locationManager.getProviders(true).firstNotNullOfOrNull {
                try {
                    locationManager.getLastKnownLocation(it)
                } catch (e: SecurityException) {
                    null
                }
            }?.let { listOf(DeviceLocation(it.latitude.toString(), it.longitude.toString(), null)) } ?: emptyList()
        }.flatMapIterable { it }
}
