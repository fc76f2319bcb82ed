/*
 * Stores the user's location and makes collectors read it again after each change, driven by a
 * counter flow.
 */
package com.yahoo.news.location.repository

import com.yahoo.doubleplay.location.store.LocationStoreItem
import com.yahoo.doubleplay.store.SharedStore
import com.yahoo.news.location.model.UserLocation
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.transform

/** The user's location kept in the SDK's [store]; collectors get it again each time it is set. */
class UserLocationRepositoryImpl(internal val store: SharedStore) : UserLocationRepository() {
    /**
     * A StateFlow gives its current value to each new collector, so each collection starts with
     * one read and each increment triggers another; close increments may be conflated.
     */
    private val updates = MutableStateFlow(0)

    override fun getLocation(): Flow<UserLocation> =
        UserLocationMapFlow(updates.transform { emitLocation(this@UserLocationRepositoryImpl) })

    override suspend fun setLocation(location: UserLocation) {
        store.setLocation(
            LocationStoreItem(
                woeId = location.woeId.ifEmpty { null },
                cityName = location.name,
                pageType = location.pageType,
                pSec = location.pSec,
                lat = location.lat,
                lon = location.lon,
                description = location.description
            )
        )
        // Bumped only after the store write, so the read it triggers sees the new location.
        updates.value++
    }
}
