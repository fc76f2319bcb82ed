/*
 * Builds the ad-opportunity analytics event under the opportunity beacon name, flattening shared
 * SAPI data and AdOpportunityBatsData into maps and merging them with custom info.
 */
package com.dratemex.mobile.client.android.sapiMediaItemProvider.adevents.bats.events

import com.dratemex.mobile.client.android.sapiMediaItemProvider.adevents.bats.data.AdOpportunityBatsData
import com.dratemex.mobile.client.android.sapiMediaItemProvider.adevents.bats.data.CommonSapiBatsData
import com.dratemex.mobile.client.android.sapiMediaItemProvider.adevents.beacon.AdBeaconName

data class BatsAdOpportunityEvent(
    val commonSapiBatsData: CommonSapiBatsData,
    val adOpportunityBatsData: AdOpportunityBatsData,
    val customInfo: Map<out String?, Any?>,
) : BatsEvent {
    private val beaconName = AdBeaconName.AD_OPPORTUNITY.beaconName
    override val eventName: String get() = beaconName
    /**
     * Precedence runs left to right: opportunity data overrides common data, and customInfo
     * overrides both.
     */
    override val eventParams get() =
        commonSapiBatsData.toAnalyticsMap() + adOpportunityBatsData.toMap() + customInfo
}
