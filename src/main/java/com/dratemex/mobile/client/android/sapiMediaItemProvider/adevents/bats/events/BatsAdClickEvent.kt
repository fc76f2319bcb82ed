/*
 * Builds the ad-click analytics event under the click beacon name, merging shared SAPI data, the
 * watched duration from AdClickBatsData and custom info into one parameter map.
 */
package com.dratemex.mobile.client.android.sapiMediaItemProvider.adevents.bats.events

import com.dratemex.mobile.client.android.mediaitemprovider.data.OathAdAnalytics
import com.dratemex.mobile.client.android.sapiMediaItemProvider.adevents.bats.data.AdClickBatsData
import com.dratemex.mobile.client.android.sapiMediaItemProvider.adevents.bats.data.CommonSapiBatsData
import com.dratemex.mobile.client.android.sapiMediaItemProvider.adevents.beacon.AdBeaconName

data class BatsAdClickEvent(
    val commonSapiBatsData: CommonSapiBatsData,
    val adClickBatsData: AdClickBatsData,
    val customInfo: Map<String?, Any?>,
) : BatsEvent {
    /**
     * Resolved once at construction; as a body property it is left out of the data class's equals,
     * hashCode and toString.
     */
    private val beaconName = AdBeaconName.AD_CLICK.beaconName
    override val eventName: String get() = beaconName
    /**
     * Merge order sets precedence: the click duration replaces any duration key in the common map,
     * and customInfo can override either.
     */
    override val eventParams get() = commonSapiBatsData.toAnalyticsMap() +
            mapOf(
                OathAdAnalytics.DURATION_WATCHED.key to adClickBatsData.adWatchedDurationS
            ) + customInfo
}
