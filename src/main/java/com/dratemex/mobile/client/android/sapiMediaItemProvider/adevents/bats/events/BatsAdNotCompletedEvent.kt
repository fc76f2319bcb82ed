/*
 * Builds the video-not-complete analytics event under the matching beacon name from shared SAPI
 * data and custom info.
 */
package com.dratemex.mobile.client.android.sapiMediaItemProvider.adevents.bats.events

import com.dratemex.mobile.client.android.sapiMediaItemProvider.adevents.bats.data.CommonSapiBatsData
import com.dratemex.mobile.client.android.sapiMediaItemProvider.adevents.beacon.AdBeaconName

data class BatsAdNotCompletedEvent(
    val commonSapiBatsData: CommonSapiBatsData,
    val customInfo: Map<out String?, Any?>,
) : BatsEvent {
    private val beaconName = AdBeaconName.VIDEO_NOT_COMPLETE.beaconName
    override val eventName: String get() = beaconName
    /**
     * customInfo is merged last and overrides common keys; the map is rebuilt on every read.
     */
    override val eventParams get() = commonSapiBatsData.toAnalyticsMap() + customInfo
}
