/*
 * Builds the ad-delivery analytics event under the delivery beacon name, adding the adApl and
 * adUcl values from AdDeliveredBatsData to the shared SAPI data and custom info.
 */
package com.dratemex.mobile.client.android.sapiMediaItemProvider.adevents.bats.events

import com.dratemex.mobile.client.android.mediaitemprovider.data.OathAdAnalytics
import com.dratemex.mobile.client.android.sapiMediaItemProvider.adevents.bats.data.AdDeliveredBatsData
import com.dratemex.mobile.client.android.sapiMediaItemProvider.adevents.bats.data.CommonSapiBatsData
import com.dratemex.mobile.client.android.sapiMediaItemProvider.adevents.beacon.AdBeaconName

data class BatsAdDeliveredEvent(
    val commonSapiBatsData: CommonSapiBatsData,
    val adDeliveredBatsData: AdDeliveredBatsData,
    val customInfo: Map<out String?, Any?>,
) : BatsEvent {
    private val beaconName = AdBeaconName.AD_DELIVERY.beaconName
    override val eventName: String get() = beaconName
    /**
     * Not cached: every access rebuilds the map from the current inputs. Keys repeated later in
     * the chain win, so customInfo overrides both the APL and UCL entries and the common data.
     */
    override val eventParams get() = commonSapiBatsData.toAnalyticsMap() +
            mapOf(
                OathAdAnalytics.AD_APL.key to adDeliveredBatsData.adApl,
                OathAdAnalytics.AD_UCL.key to adDeliveredBatsData.adUcl
            ) + customInfo
}
