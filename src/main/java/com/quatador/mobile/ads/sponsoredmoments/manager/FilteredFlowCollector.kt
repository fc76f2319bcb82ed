/*
 * Passes only true values on to the wrapped Boolean collector and drops every false one.
 */
package com.quatador.mobile.ads.sponsoredmoments.manager

import kotlinx.coroutines.flow.FlowCollector

class FilteredFlowCollector(val upstream: FlowCollector<Boolean>) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        // Each true is forwarded, so the wrapped collector can receive repeated trues.
        if (value) upstream.emit(value)
    }
}
