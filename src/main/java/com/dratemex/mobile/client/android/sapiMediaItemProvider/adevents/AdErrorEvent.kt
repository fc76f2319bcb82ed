/*
 * Reports one ad error as three BATS events in a fixed order: an ad opportunity with the break's
 * start and end times, an ad call, and the error with the player's code, string and extraData. All
 * three share one CommonSapiBatsData and the break's customInfo, both taken from the same inputs.
 */
package com.dratemex.mobile.client.android.sapiMediaItemProvider.adevents

import com.google.android.exoplayer2.audio.d
import com.dratemex.mobile.client.android.sapiMediaItemProvider.adevents.bats.data.AdErrorBatsData
import com.dratemex.mobile.client.android.sapiMediaItemProvider.adevents.bats.data.AdOpportunityBatsData
import com.dratemex.mobile.client.android.sapiMediaItemProvider.adevents.bats.events.BatsAdCallEvent
import com.dratemex.mobile.client.android.sapiMediaItemProvider.adevents.bats.events.BatsAdErrorEvent
import com.dratemex.mobile.client.android.sapiMediaItemProvider.adevents.bats.events.BatsAdOpportunityEvent

data class AdErrorEvent(
    val playerErrorCode: String,
    val playerErrorString: String,
    val commonSapiDataBuilderInputs: CommonSapiDataBuilderInputs
) {
    /**
     * Starts as an empty map and is read only when dispatch builds the error event, so any entries
     * must be assigned before dispatch is called.
     */
    var extraData: Map<String, Any?> = mutableMapOf()

    fun dispatch(batsEventProcessor: d) {
        // Built once and reused, so all three events carry identical common fields, including the
        // same randomValue.
        val commonSapiBatsData = commonSapiDataBuilderInputs.toCommonSapiBatsData()
        val sapiBreakItem = commonSapiDataBuilderInputs.breakItem

        val batsAdOpportunityEvent = BatsAdOpportunityEvent(
            commonSapiBatsData,
            AdOpportunityBatsData(
                sapiBreakItem.getStartTimeMillis(),
                sapiBreakItem.getEndTimeMillis()
            ),
            sapiBreakItem.customInfo
        )
        // The opportunity and call events go out before the error, and each call to outputToBats
        // receives one finished event.
        batsEventProcessor.outputToBats(batsAdOpportunityEvent)
        val batsAdCallEvent = BatsAdCallEvent(commonSapiBatsData, sapiBreakItem.customInfo)
        batsEventProcessor.outputToBats(batsAdCallEvent)
        val batsAdErrorEvent = BatsAdErrorEvent(
            commonSapiBatsData,
            AdErrorBatsData(playerErrorCode, playerErrorString),
            sapiBreakItem.customInfo,
            extraData
        )
        batsEventProcessor.outputToBats(batsAdErrorEvent)
    }
}
