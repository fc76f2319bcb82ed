/*
 * Builds the analytics payload for an ad-view beacon from common data, the watched durations and
 * custom entries. Its parameter keys match the skip-tap event's, and only the beacon name differs.
 */
package com.dratemex.mobile.client.android.sapiMediaItemProvider.adevents.bats.events

import com.dratemex.mobile.client.android.mediaitemprovider.data.OathAdAnalytics
import com.dratemex.mobile.client.android.sapiMediaItemProvider.adevents.bats.data.AdViewBatsData
import com.dratemex.mobile.client.android.sapiMediaItemProvider.adevents.bats.data.CommonSapiBatsData
import com.dratemex.mobile.client.android.sapiMediaItemProvider.adevents.beacon.AdBeaconName

data class BatsAdViewEvent(
    val commonSapiBatsData: CommonSapiBatsData,
    val adViewBatsData: AdViewBatsData,
    val customInfo: Map<String, Any?>
) : BatsEvent {
    private val beaconName: String = AdBeaconName.AD_VIEW.beaconName

    override val eventName: String
        get() = beaconName

    /**
     * This is a getter rather than a stored value, so each access builds a new map from the three
     * inputs. customInfo is added last, so its keys override the others.
     */
    override val eventParams: Map<String, Any?>
        get() {
            return commonSapiBatsData.toAnalyticsMap() + mapOf(
                OathAdAnalytics.DURATION_WATCHED.key to adViewBatsData.adWatchedDurationS,
                OathAdAnalytics.DURATION_WATCHED_SINCE_LAST_EVENT.key to adViewBatsData.adWatchedDurationSinceLastEventS
            ) + customInfo
        }

}
