package com.yahoo.news.location.repository

import com.yahoo.doubleplay.location.store.LocationStoreItem
import com.yahoo.news.location.model.UserLocation
import kotlinx.coroutines.flow.FlowCollector

internal class UserLocationMapCollector(
    private val upstream: FlowCollector<UserLocation>
) : FlowCollector<LocationStoreItem> {
    /**
     * Copies the place id, city name, page type, pSec, coordinates and description. Emits once
     * per upstream item, in order, on the collector's context.
     */
    override suspend fun emit(value: LocationStoreItem) {
        upstream.emit(
            UserLocation(
                woeId = value.woeId.orEmpty(),
                name = value.cityName,
                pageType = value.pageType,
                pSec = value.pSec,
                lat = value.lat,
                lon = value.lon,
                description = value.description
            )
        )
    }
}
