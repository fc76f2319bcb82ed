/*
 * Turns a flow of LocationStoreItem into a flow of UserLocation, mapping each item as it arrives
 * without buffering.
 */
package com.yahoo.news.location.repository

import com.yahoo.doubleplay.location.store.LocationStoreItem
import com.yahoo.news.location.model.UserLocation
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class UserLocationMapFlow(private val upstream: Flow<LocationStoreItem>) : Flow<UserLocation> {
    override suspend fun collect(collector: FlowCollector<UserLocation>) {
        // Each collect call subscribes to upstream again, with its own mapping collector.
        upstream.collect(UserLocationMapCollector(collector))
    }
}
