package com.quatador.mobile.ads.sponsoredmoments.config

import kotlinx.coroutines.flow.FlowCollector

// Forwards only true values to the downstream collector.
class FilteringCollector(private val downstream: FlowCollector<Boolean?>) : FlowCollector<Boolean?> {
    override
    suspend fun emit(value: Boolean?) {
        // A null value throws here rather than being skipped.
        if (value!!) {
            downstream.emit(value)
        }
    }
}
