/*
 * Carries two optional ad latencies, which toMap turns into analytics key/value pairs.
 */
package com.dratemex.mobile.client.android.sapiMediaItemProvider.adevents.bats.data

import com.dratemex.mobile.client.android.mediaitemprovider.data.OathAdAnalytics

data class AdOpportunityBatsData(
    val adInitializationLatencyMs: Long?,
    val adResolutionLatencyMs: Long?
) {
    /**
     * A null latency stays in the map as a null value instead of being dropped.
     */
    fun toMap() = mapOf(
        OathAdAnalytics.AD_INITIALIZATION_LATENCY_MS.key to adInitializationLatencyMs,
        OathAdAnalytics.AD_RESOLUTION_LATENCY_MS.key to adResolutionLatencyMs
    )
}
