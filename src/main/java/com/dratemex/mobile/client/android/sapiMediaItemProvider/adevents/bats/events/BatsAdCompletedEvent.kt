/*
 * Builds the ad-completed analytics event; its parameters carry total watched duration and
 * duration since the last event on top of the shared SAPI data, with custom info merged last.
 */
package com.dratemex.mobile.client.android.sapiMediaItemProvider.adevents.bats.events

import com.dratemex.mobile.client.android.mediaitemprovider.data.OathAdAnalytics
import com.dratemex.mobile.client.android.sapiMediaItemProvider.adevents.bats.data.AdCompletedBatsData
import com.dratemex.mobile.client.android.sapiMediaItemProvider.adevents.bats.data.CommonSapiBatsData
import com.dratemex.mobile.client.android.sapiMediaItemProvider.adevents.beacon.AdBeaconName

data class BatsAdCompletedEvent(
    val commonSapiBatsData: CommonSapiBatsData,
    val adCompletedBatsData: AdCompletedBatsData,
    val customInfo: Map<out String?, Any?>,
) : BatsEvent {
    private val beaconName = AdBeaconName.AD_COMPLETE.beaconName
    override val eventName: String get() = beaconName
    /**
     * Each read creates a new map, and later maps win on duplicate keys, so customInfo overrides
     * both duration entries; for example, a customInfo entry under the duration key replaces
     * adWatchedDurationS.
     */
    override val eventParams get() = commonSapiBatsData.toAnalyticsMap() +
            mapOf(
                OathAdAnalytics.DURATION_WATCHED.key to adCompletedBatsData.adWatchedDurationS,
                OathAdAnalytics.DURATION_WATCHED_SINCE_LAST_EVENT.key to adCompletedBatsData.adWatchedDurationSinceLastEventS
            ) + customInfo
}
