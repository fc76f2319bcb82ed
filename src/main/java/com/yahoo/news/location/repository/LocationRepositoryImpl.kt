package com.yahoo.news.location.repository

import com.google.android.datatransport.runtime.dagger.internal.d
import com.google.android.gms.ads.internal.client.u2
import com.yahoo.doubleplay.YConfigParameters
import com.yahoo.doubleplay.common.util.Logger
import com.yahoo.news.location.model.UserLocation
import com.yahoo.news.location.repository.service.LocationApi
import kotlin.coroutines.cancellation.CancellationException

class LocationRepositoryImpl(
    private val yConfigParams: YConfigParameters,
    private val locationApi: LocationApi,
    private val logging: Logger
) : LocationRepository {
    /**
     * Throws only on cancellation: any other failure, including a network or mapping error, is
     * logged and replaced by a default UserLocation, so callers always get a value.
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
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            // Coroutine cancellation is rethrown above; any other failure gives the caller
            // the default value.
            logging.logException(e)
            UserLocation()
        }
    }
}
