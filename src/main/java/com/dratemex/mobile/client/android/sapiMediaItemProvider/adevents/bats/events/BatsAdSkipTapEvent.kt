/*
 * Builds the analytics payload for an ad skip-tap beacon. It combines the common data with how
 * long the ad was watched in total and since the last event, plus caller-supplied custom entries.
 */
package com.dratemex.mobile.client.android.sapiMediaItemProvider.adevents.bats.events

import com.dratemex.mobile.client.android.mediaitemprovider.data.OathAdAnalytics
import com.dratemex.mobile.client.android.sapiMediaItemProvider.adevents.bats.data.AdSkipTapBatsData
import com.dratemex.mobile.client.android.sapiMediaItemProvider.adevents.bats.data.CommonSapiBatsData
import com.dratemex.mobile.client.android.sapiMediaItemProvider.adevents.beacon.AdBeaconName

data class BatsAdSkipTapEvent(
    val commonSapiBatsData: CommonSapiBatsData,
    val batsAdSkipTapData: AdSkipTapBatsData,
    val customInfo: Map<String, Any?>
) : BatsEvent {

    /**
     * This is declared in the class body, so it stays outside the data-class equals, hashCode,
     * copy and toString. Two events with equal constructor values therefore compare equal.
     */
    private val beaconName: String = AdBeaconName.AD_SKIP_TAP.beaconName

    override val eventName: String
        get() = beaconName

    override val eventParams: Map<String, Any?>
        get() {
            return commonSapiBatsData.toAnalyticsMap() + mapOf(
                OathAdAnalytics.DURATION_WATCHED.key to batsAdSkipTapData.adWatchedDurationS,
                OathAdAnalytics.DURATION_WATCHED_SINCE_LAST_EVENT.key to batsAdSkipTapData.adWatchedDurationSinceLastEventS
            ) + customInfo
        }
}
