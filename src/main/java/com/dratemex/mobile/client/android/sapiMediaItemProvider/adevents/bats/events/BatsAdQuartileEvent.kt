/*
 * Builds the analytics payload for an ad-progress beacon sent per quartile. It merges the common
 * data with the quartile as a percentage string, the total watched duration, the duration since
 * the previous event, and then the caller's custom entries.
 */
package com.dratemex.mobile.client.android.sapiMediaItemProvider.adevents.bats.events

import com.dratemex.mobile.client.android.mediaitemprovider.data.OathAdAnalytics
import com.dratemex.mobile.client.android.sapiMediaItemProvider.adevents.bats.data.AdProgressBatsData
import com.dratemex.mobile.client.android.sapiMediaItemProvider.adevents.bats.data.CommonSapiBatsData
import com.dratemex.mobile.client.android.sapiMediaItemProvider.adevents.beacon.AdBeaconName

data class BatsAdQuartileEvent(
    val commonSapiBatsData: CommonSapiBatsData,
    val adProgressBatsData: AdProgressBatsData,
    val customInfo: Map<String, Any?>
) : BatsEvent {
    private val beaconName: String = AdBeaconName.AD_PROGRESS.beaconName

    override val eventName: String
        get() = beaconName

    override val eventParams: Map<String, Any?>
        get() {
            // A key present in more than one map takes the rightmost value, so customInfo wins
            // over the quartile fields, which in turn win over common entries.
            return commonSapiBatsData.toAnalyticsMap() + mapOf(
                OathAdAnalytics.QUARTILE.key to adProgressBatsData.quartile.asPercentageString(),
                OathAdAnalytics.DURATION_WATCHED.key to adProgressBatsData.adWatchedDurationS,
                OathAdAnalytics.DURATION_WATCHED_SINCE_LAST_EVENT.key to adProgressBatsData.adWatchedDurationSinceLastEventS
            ) + customInfo
        }
}
