/*
 * Collector adapter that forwards each emitted id list downstream as a set, dropping duplicates.
 */
package com.yahoo.doubleplay.history.db

import kotlinx.coroutines.flow.FlowCollector

internal class HistoryFlowCollector(
    private val downstream: FlowCollector<Set<String>>
) : FlowCollector<List<String>> {
    override suspend fun emit(value: List<String>) {
        downstream.emit(value.toSet())
    }
}
