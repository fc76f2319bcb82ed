package com.yahoo.doubleplay.history.db

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/** Maps each emitted list of ids from the upstream flow to a set. */
internal class HistoryFlowMapper(
    private val upstream: Flow<List<String>>
) : Flow<Set<String>> {
    /**
     * Each collection subscribes to upstream anew, wrapping the collector so every list arrives
     * downstream as a set.
     */
    override suspend fun collect(collector: FlowCollector<Set<String>>) {
        upstream.collect(HistoryFlowCollector(collector))
    }
}
