package com.quatador.mobile.ads.sponsoredmoments.manager

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.location.Location
import android.location.LocationManager
import android.util.Log
import androidx.core.content.ContextCompat

@Suppress("SENSELESS_COMPARISON", "RedundantSuppression")
internal class LocationServiceManager(private val context: Context) {

    enum class LocationStatus {
        SUCCESS, PERMISSION_DENIED, PROVIDER_DISABLED, FETCH_FAILED
    }

    /**
     * Volatile so a value written on one thread is seen by readers on other threads.
     */
    @Volatile
    private var cachedLocation: CachedLocationData? = null

    private val locationManager: LocationManager by lazy {
        context.getSystemService(Context.LOCATION_SERVICE) as? LocationManager
            ?: throw Error("No location manager")
    }


    fun getLastKnownLocation(): Location? {
        var location: Location? = null
        // The GPS provider is tried only with fine location permission.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) ==
            PackageManager.PERMISSION_GRANTED
        ) {
            if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                Log.d("LocationServiceManager", "Fine location permission granted, trying to get coordinates from GPS provider.")
                location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER)
            }
        }
        // The network provider is checked without a permission test here, and is also used when
        // GPS is off or has no stored fix.
        if (location == null) {
            if (locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
                Log.d("LocationServiceManager", "Falling back to network provider for location coordinates.")
                location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER)
            }
        }
        if (location == null) {
            Log.d("LocationServiceManager", "Location is null from all legacy providers.")
        }
        // This is the provider's last stored fix, which can be old; no new fix is requested.
        return location
    }
}
