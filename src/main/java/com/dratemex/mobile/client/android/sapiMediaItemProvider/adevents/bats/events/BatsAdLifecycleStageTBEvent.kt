/*
 * Builds the ad-info stage-reached analytics event under the AD_INFO_TB beacon, merging the shared
 * SAPI data, a stage-reached entry and custom info into one parameter map.
 */
package com.dratemex.mobile.client.android.sapiMediaItemProvider.adevents.bats.events

import com.dratemex.mobile.client.android.mediaitemprovider.data.OathAdAnalytics
import com.dratemex.mobile.client.android.sapiMediaItemProvider.adevents.bats.data.AdInfoStageReachedBatsData
import com.dratemex.mobile.client.android.sapiMediaItemProvider.adevents.bats.data.CommonSapiBatsData
import com.dratemex.mobile.client.android.sapiMediaItemProvider.adevents.beacon.AdBeaconName

data class BatsAdLifecycleStageTBEvent(
    val commonSapiBatsData: CommonSapiBatsData,
    val adInfoStageReachedBatsData: AdInfoStageReachedBatsData,
    val customInfo: Map<String?, Any?>,
) : BatsEvent {
    private val beaconName = AdBeaconName.AD_INFO_TB.beaconName
    override val eventName: String get() = beaconName
    /**
     * Rebuilt on each read; customInfo is added last, so a customInfo entry under the
     * stage-reached key replaces the one set here.
     */
    override val eventParams get() = commonSapiBatsData.toAnalyticsMap() + mapOf(
        OathAdAnalytics.STAGE_REACHED.key to null) + customInfo
}
