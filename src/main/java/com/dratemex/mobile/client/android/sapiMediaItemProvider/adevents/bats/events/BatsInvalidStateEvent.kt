package com.dratemex.mobile.client.android.sapiMediaItemProvider.adevents.bats.events

import com.dratemex.mobile.client.android.mediaitemprovider.data.OathAdAnalytics
import com.dratemex.mobile.client.android.sapiMediaItemProvider.adevents.bats.data.CommonSapiBatsData
import com.dratemex.mobile.client.android.sapiMediaItemProvider.adevents.bats.data.TelemetryEventWasInWrongStateBatsData
import com.dratemex.mobile.client.android.sapiMediaItemProvider.adevents.beacon.AdBeaconName

/**
 * Invalid-state beacon: the ad event mediator got an event that its playback phase does not
 * expect (the mediator names it by the shrunk `work.impl.model.i`). It carries the reason and the
 * phase the event arrived in.
 */
data class BatsInvalidStateEvent(
    val commonSapiBatsData: CommonSapiBatsData,
    val wrongStateBatsData: TelemetryEventWasInWrongStateBatsData,
    val customInfo: Map<out String?, Any?>,
) : BatsEvent {
    override val eventName: String get() = AdBeaconName.INVALID_STATE_EVENT.beaconName
    override val eventParams get() = commonSapiBatsData.toAnalyticsMap() +
            mapOf(
                OathAdAnalytics.REASON.key to wrongStateBatsData.reason,
                OathAdAnalytics.PLAYBACK_PHASE_STATE.key to wrongStateBatsData.playbackPhaseState
            ) + customInfo
}
