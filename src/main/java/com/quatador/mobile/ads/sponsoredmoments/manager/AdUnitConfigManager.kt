package com.quatador.mobile.ads.sponsoredmoments.manager

import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.launch

internal class AdUnitConfigManager {

    init {
        // Collects ad unit updates for the lifetime of the manager.
        scope.launch {
            // Empty lists are filtered out so that an empty update never triggers a
            // reconfiguration.
            adUnitIdsFlow
                .filter { it.isNotEmpty() }
                .collect { adUnitIds -> updateAdUnitConfigurations(adUnitIds) }
        }
    }

    /**
     * Fetches the configuration for the given ad unit ID asynchronously.
     */
    fun getAdUnitConfiguration(adUnitId: String) {
        // Returns right away; the result is not handed back to the caller.
        scope.launch {
            fetchFromProviders(adUnitId)
        }
    }
}
