/*
 * Builds the ad-call analytics event: a fixed beacon name plus parameters merged from the shared
 * SAPI data and caller-supplied custom info.
 */
package com.dratemex.mobile.client.android.sapiMediaItemProvider.adevents.bats.events

import com.dratemex.mobile.client.android.sapiMediaItemProvider.adevents.bats.data.CommonSapiBatsData
import com.dratemex.mobile.client.android.sapiMediaItemProvider.adevents.beacon.AdBeaconName

data class BatsAdCallEvent(
    val commonSapiBatsData: CommonSapiBatsData,
    val customInfo: Map<out String?, Any?>,
) : BatsEvent {
    private val beaconName = AdBeaconName.AD_CALL.beaconName
    override val eventName: String get() = beaconName
    /**
     * Recomputed on each read; customInfo is added last, so its keys override matching common
     * keys.
     */
    override val eventParams get() = commonSapiBatsData.toAnalyticsMap() + customInfo
}
