/*
 * Builds the ad resolver's error beacon as a BatsEvent. The name comes from AdBeaconName, and the
 * parameters join three parts in order: the shared SAPI fields, then the resolver's error code,
 * error string and three timings, then the custom info.
 */
package com.dratemex.mobile.client.android.sapiMediaItemProvider.adevents.bats.events

import com.dratemex.mobile.client.android.mediaitemprovider.data.OathAdAnalytics
import com.dratemex.mobile.client.android.sapiMediaItemProvider.adevents.bats.data.AdResolutionBatsData
import com.dratemex.mobile.client.android.sapiMediaItemProvider.adevents.bats.data.CommonSapiBatsData
import com.dratemex.mobile.client.android.sapiMediaItemProvider.adevents.beacon.AdBeaconName

/**
 * The ad resolver beacon, the resolver's error fields and timings on the shared data,
 * then custom info.
 */
internal data class BatsAdResolutionEvent(
    val commonSapiBatsData: CommonSapiBatsData,
    val adResolutionBatsData: AdResolutionBatsData,
    val customInfo: Map<String, Any?>,
) : BatsEvent {
    /**
     * Every instance reports under the resolver-error beacon name, whatever its error and timing
     * values hold.
     */
    override val eventName: String get() = AdBeaconName.AD_RESOLVER_ERROR_EVENT.beaconName

    /**
     * The map is rebuilt on each read. Kotlin's map plus keeps insertion order, and on a key clash
     * the right side wins, so a customInfo key equal to a resolver or common key replaces that
     * value.
     */
    override val eventParams: Map<String, Any?>
        get() = commonSapiBatsData.toAnalyticsMap() + mapOf(
            OathAdAnalytics.AD_RESOLVER_ERROR_CODE.key to adResolutionBatsData.adResolverErrorCode,
            OathAdAnalytics.AD_RESOLVER_ERROR_STRING.key to adResolutionBatsData.adResolverErrorString,
            OathAdAnalytics.AD_RESOLUTION_LATENCY_MS.key to adResolutionBatsData.adResolutionLatencyMs,
            OathAdAnalytics.AD_NETWORK_LATENCY_MS.key to adResolutionBatsData.networkLatencyMs,
            OathAdAnalytics.AD_RESPONSE_PARSE_TIME_MS.key to adResolutionBatsData.responseParseTimeMs
        ) + customInfo
}
