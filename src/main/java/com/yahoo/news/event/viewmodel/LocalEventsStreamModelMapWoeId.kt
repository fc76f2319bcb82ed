/*
 * Turns a flow of user locations into a flow of their woeIds, one per location in the same order,
 * with repeats passed on.
 */
package com.yahoo.news.event.viewmodel

import com.yahoo.news.location.model.UserLocation
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class LocalEventsStreamModelMapWoeId(private val upstream: Flow<UserLocation>) : Flow<String> {
    override suspend fun collect(collector: FlowCollector<String>) {
        upstream.collect { location ->
            collector.emit(location.woeId)
        }
    }
}
