package com.quatador.mobile.ads.sponsoredmoments.manager

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageManager
import android.location.Location
import android.location.LocationManager
import android.util.Log
import androidx.core.content.ContextCompat
import com.quatador.mobile.ads.sponsoredmoments.AdConfigLoader
import com.quatador.mobile.ads.sponsoredmoments.SponsoredMomentsComponents
import com.quatador.mobile.ads.sponsoredmoments.privacy.MeasurementConsentChecker
import kotlinx.coroutines.withTimeoutOrNull
import org.json.JSONArray

/**
 * Manages location service access for the SDK.
 * Handles permission checking and provides location data when available.
 * Caches location data to avoid repeated location requests.
 */
class LocationServiceManager(private val context: Context) {

    // Cache for location data with timestamp; volatile so a value written on one thread is seen
    // by readers on other threads.
    @Volatile
    private var cachedLocation: CachedLocationData? = null

    /**
     * Enum representing the different location status values.
     */
    enum class LocationStatus(val value: String) {
        NOT_ENABLED("na"),         // Location use not enabled (country not allowed or GDPR applies)
        PERMISSION_DENIED("off"),  // App permissions not granted
        NO_LOCATION_AVAILABLE("no-geo"),  // No location was found
        TYPE_1_GEO("t1-geo")       // A location is provided
    }

    /**
     * Gets location data if available.
     * Returns location data with null coordinates if location use is not enabled,
     * permissions are not granted, the request times out, or location cannot be retrieved.
     * Returns cached location data while it is still valid.
     */
    suspend fun getLocationData(): LocationData {
        val config = SponsoredMomentsComponents.instance.adConfig.yconfig
        val sdkDomain = AdConfigLoader.sdkDomain
        val timeout = config?.getDomainConfig(sdkDomain)
            ?.getLong(300L, "location_request_timeout_ms") ?: 300L
        // The timeout covers every check below, including config reads; on expiry the caller gets
        // NO_LOCATION_AVAILABLE and the cache is left as it was.
        return withTimeoutOrNull(timeout) {
            // Only use location for countries in the allow list
            val privacyProfile = MeasurementConsentChecker.getPrivacyProfile(context)
            // A missing jurisdiction skips the allow-list check entirely, so location may still be
            // used when no jurisdiction is known.
            val geoLocation = privacyProfile.consentRecordMap["jurisdiction"]
            if (geoLocation != null) {
                val yconfig = SponsoredMomentsComponents.instance.adConfig.yconfig
                val allowedCountries: MutableList<String> = if (yconfig != null) {
                    try {
                        val sdkDomain = AdConfigLoader.sdkDomain
                        val domainConfig = yconfig.getDomainConfig(sdkDomain)
                        val countryAllowList: JSONArray = domainConfig.getJSONArray("geo_location_country_allowlist")
                        // Copies the JSON array into a list so a malformed entry throws here and
                        // falls back to the built-in allow list.
                        val mutableList = List(countryAllowList.length()) { index ->
                            countryAllowList.getString(index)
                        }.toMutableList()
                        mutableList
                    } catch (e: Exception) {
                        // Any failure reading the config allow list falls back to the bundled list
                        // rather than denying location.
                        ArrayList(AdConfigLoader.countryAllowList)
                    }
                } else {
                    ArrayList(AdConfigLoader.countryAllowList)
                }
                val geoLocationCountryAllowed = allowedCountries.contains(geoLocation)
                // Check if the geo location country is in the allowed list
                if (!geoLocationCountryAllowed) {
                    Log.d("LocationServiceManager", "Geo location country is not allowed, clearing cache")
                    // Clearing the cache on every refusal means a later allowed call never returns
                    // a location gathered while use was disallowed.
                    cachedLocation = null
                    return@withTimeoutOrNull LocationData(null, LocationStatus.NOT_ENABLED)
                }
            }

            // If GDPR applies, location should not be used
            val gdprApplies = MeasurementConsentChecker.getGdprApplies(context)
            // GDPR is checked after the country list, so both must pass; only the exact string "1"
            // counts as applying.
            if (gdprApplies == "1") {
                Log.d("LocationServiceManager", "GDPR applies, skipping location fetch")
                cachedLocation = null
                return@withTimeoutOrNull LocationData(null, LocationStatus.NOT_ENABLED)
            }

            // Check if location permission is granted
            val permissionGranted = ContextCompat.checkSelfPermission(
                context,
                Manifest.permission.ACCESS_COARSE_LOCATION
            ) == PackageManager.PERMISSION_GRANTED

            // Permission is rechecked on every call, before the cache, so a revoked permission
            // drops the cached location at once.
            if (!permissionGranted) {
                Log.d("LocationServiceManager", "No location permission granted, clearing cache")
                cachedLocation = null
                return@withTimeoutOrNull LocationData(null, LocationStatus.PERMISSION_DENIED)
            }
            // The timestamp is taken before the fetch, so cache age counts from the start of this
            // request.
            val now = System.currentTimeMillis()
            val cached = cachedLocation
            if (cached != null) {
                val age = now - cached.timestamp
                val validity = SponsoredMomentsComponents.instance.adConfig.yconfig?.let { conf ->
                    val sdkDomain = AdConfigLoader.sdkDomain
                    val domainConfig = conf.getDomainConfig(sdkDomain)
                    // The validity is read on each call, so a config change shortens or extends an
                    // existing entry; it defaults to 120000 ms.
                    domainConfig.getLong(CACHE_VALIDITY_DURATION_MS, "location_cache_validity_duration_ms")
                } ?: CACHE_VALIDITY_DURATION_MS
                // Example: cached at 1000, now 100000, age 99000 < 120000, so the cached data is
                // returned.
                if (age < validity) {
                    Log.d("LocationServiceManager", "Returning cached location (age: ${age}ms)")
                    return@withTimeoutOrNull cached.locationData
                }
                Log.d("LocationServiceManager", "Cache expired (age: ${age}ms), fetching fresh location")
            }
            var locationData: LocationData
            try {
                val legacyStartTime = System.currentTimeMillis()
                val androidLocation = getLastKnownLocation()
                val legacyDuration = System.currentTimeMillis() - legacyStartTime
                Log.d("LocationServiceManager", "Legacy LocationManager took ${legacyDuration}ms")
                if (androidLocation != null) {
                    locationData = LocationData(androidLocation, LocationStatus.TYPE_1_GEO)
                } else {
                    locationData = LocationData(null, LocationStatus.NO_LOCATION_AVAILABLE)
                }
            } catch (e: Exception) {
                // Handle exceptions during location retrieval
                Log.e("LocationServiceManager", "Error getting location: ${e.message}")
                locationData = LocationData(null, LocationStatus.NO_LOCATION_AVAILABLE)
            }
            // NO_LOCATION_AVAILABLE results are cached too, so a failed lookup is not retried
            // until the entry expires.
            cachedLocation = CachedLocationData(locationData, now)
            Log.d("LocationServiceManager", "Cached new location data with timestamp $now")
            locationData
        } ?: LocationData(null, LocationStatus.NO_LOCATION_AVAILABLE)
    }

    /**
     * Get the last known location using the legacy LocationManager.
     */
    @SuppressLint("MissingPermission")
    private fun getLastKnownLocation(): Location? {
        val locationManager =
            context.getSystemService(Context.LOCATION_SERVICE) as? LocationManager ?: return null

        // Try different providers in order of preference
        val providers = listOf(
            // Try fine location first if available
            if (context.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) ==
                PackageManager.PERMISSION_GRANTED
            ) {
                LocationManager.GPS_PROVIDER
            } else null,
            LocationManager.NETWORK_PROVIDER,
            LocationManager.PASSIVE_PROVIDER
        ).filterNotNull()

        var bestLocation: Location? = null
        var bestAccuracy = Float.MAX_VALUE
        var bestTime = 0L

        // Try to get location from providers
        for (provider in providers) {
            // Check if the provider is enabled
            if (!locationManager.isProviderEnabled(provider)) {
                // Disabled providers are skipped because their last known fix may be stale.
                continue
            }

            try {
                val location = locationManager.getLastKnownLocation(provider) ?: continue
                val accuracy = location.accuracy
                val time = location.time
                // The newest fix wins; accuracy only breaks ties on equal time, where a smaller
                // radius is better.
                if (bestLocation == null ||
                    time > bestTime ||
                    (time == bestTime && accuracy < bestAccuracy)
                ) {
                    bestLocation = location
                    bestAccuracy = accuracy
                    bestTime = time
                }
            } catch (e: SecurityException) {
                // A provider denied by permission is logged and skipped so the remaining providers
                // can still supply a fix.
                Log.e("Location", "Error getting location from $provider: ${e.message}")
            }
        }
        return bestLocation
    }

    /**
     * Helper class to store location data with timestamp
     */
    private data class CachedLocationData(
        val locationData: LocationData,
        val timestamp: Long
    )

    companion object {
        // Default cache validity: 2 minutes (120,000 ms)
        private const val CACHE_VALIDITY_DURATION_MS = 120000L

        @Volatile
        private var shared: LocationServiceManager? = null

        /** The location data from one manager shared by the loaders, so its cache serves them all. */
        suspend fun getLocationData(context: Context): LocationData =
            (shared ?: LocationServiceManager(context.applicationContext ?: context).also { shared = it })
                .getLocationData()
    }
}
