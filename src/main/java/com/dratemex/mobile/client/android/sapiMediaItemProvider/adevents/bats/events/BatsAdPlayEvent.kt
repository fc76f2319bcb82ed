/*
 * Builds the analytics payload for an ad-play beacon. The event name comes from
 * AdBeaconName.AD_PLAY, and the parameters merge the common data, the ad position and the caller's
 * custom entries.
 */
package com.dratemex.mobile.client.android.sapiMediaItemProvider.adevents.bats.events

import com.dratemex.mobile.client.android.mediaitemprovider.data.OathAdAnalytics
import com.dratemex.mobile.client.android.sapiMediaItemProvider.adevents.bats.data.AdPlayBatsData
import com.dratemex.mobile.client.android.sapiMediaItemProvider.adevents.bats.data.CommonSapiBatsData
import com.dratemex.mobile.client.android.sapiMediaItemProvider.adevents.beacon.AdBeaconName

data class BatsAdPlayEvent(
    val commonSapiBatsData: CommonSapiBatsData,
    val adPlayBatsData: AdPlayBatsData,
    val customInfo: Map<String, Any?>
) : BatsEvent {
    private val beaconName: String = AdBeaconName.AD_PLAY.beaconName

    override val eventName: String
        get() = beaconName

    override val eventParams: Map<String, Any?>
        get() {
            // Each read rebuilds the map. Map plus keeps the later value on a key clash, so
            // customInfo overrides both the position and any common key.
            return commonSapiBatsData.toAnalyticsMap() + mapOf(
                OathAdAnalytics.POS.key to adPlayBatsData.adPosition.attributeName
            ) + customInfo
        }
}
