package com.yahoo.news.location.repository

import com.google.android.datatransport.runtime.dagger.internal.d
import com.google.android.gms.ads.internal.client.u2
import com.yahoo.doubleplay.YConfigParameters
import com.yahoo.doubleplay.common.util.Logger
import com.yahoo.news.location.model.UserLocation
import com.yahoo.news.location.repository.service.LocationApi

class LocationRepositoryImpl(
    private val yConfigParams: YConfigParameters,
    private val locationApi: LocationApi,
    private val logging: Logger
) : LocationRepository {
    /**
     * Never throws: any failure, including a network or mapping error, is logged and replaced by a
     * default UserLocation, so callers always get a value.
     */
    override suspend fun getLocationByIp(): UserLocation {
        return try {
            // The server derives the location from the request's IP; lat, lon and
            // horizontalAccuracy stay null and only town-level results are asked for.
            d.C(
                locationApi.getLocation(
                    appId = u2.n(yConfigParams),
                    horizontalAccuracy = null,
                    lat = null,
                    lon = null,
                    locationType = "town"
                )
            )
        } catch (e: Throwable) {
            // Catching Throwable also swallows coroutine cancellation here, so a cancelled caller
            // still receives the default value.
            logging.logException(e)
            UserLocation()
        }
    }
}
