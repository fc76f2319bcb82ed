/*
 * Handles ad callbacks while the mediator is in the no-opportunity phase. Only the
 * ad-opportunity-without-ad event is accepted. It builds common BATS data from that event and
 * sends an ad-opportunity event to the delegate's local processor. It then moves the mediator to
 * NOT_IN_AD_STATE. Every other callback goes to reportIllegalState, and unlike the playback
 * handler, this class shows no container and writes no log.
 */
package com.yahoo.mobile.client.android.mediator

import com.dratemex.mobile.client.android.sapiMediaItemProvider.adevents.CommonSapiDataBuilderInputs
import com.dratemex.mobile.client.android.analytics.events.AdStartEvent
import com.dratemex.mobile.client.android.analytics.events.player.AdCompleteTelemetryEvent
import com.dratemex.mobile.client.android.analytics.events.player.AdErrorTelemetryEvent
import com.dratemex.mobile.client.android.analytics.events.player.HadAdOpportunityYetNoAdFoundTelemetryEvent
import com.dratemex.mobile.client.android.analytics.events.player.VideoErrorEvent
import com.dratemex.mobile.client.android.analytics.events.player.VideoIncompleteWithBreakItemEvent
import com.dratemex.mobile.client.android.sapiMediaItemProvider.adevents.bats.data.AdOpportunityBatsData
import com.dratemex.mobile.client.android.sapiMediaItemProvider.adevents.bats.events.BatsAdOpportunityEvent
import com.dratemex.mobile.client.android.sapiMediaItemProvider.adsdelegate.SapiAdsDelegate

/**
 * Holds no state of its own and depends entirely on the mediator it is given.
 */
internal class NoAdOpportunityEventHandler : AdEventHandler {
    /**
     * Must be assigned before any callback, or the first access throws
     * UninitializedPropertyAccessException.
     */
    lateinit var mediator: AdEventMediator
    override fun onVideoIncompleteWithBreakItem(
        videoIncompleteWithBreakItemEvent: VideoIncompleteWithBreakItemEvent,
        imaSapiBreakDelegate: SapiAdsDelegate
    ) {
        // Passes NO_AD_FOUND_STATE here, while the other four rejected callbacks below pass
        // NO_OPPORTUNITY_STATE.
        mediator.reportIllegalState(
            PlaybackPhaseState.NO_AD_FOUND_STATE,
            videoIncompleteWithBreakItemEvent,
            imaSapiBreakDelegate
        )
    }

    override fun onHadAdOpportunityYetNoAdFound(
        hadAdOpportunityYetNoAdFoundTelemetryEvent: HadAdOpportunityYetNoAdFoundTelemetryEvent,
        imaSapiBreakDelegate: SapiAdsDelegate
    ) {
        // The builder inputs provide both the common BATS data and the break item. This keeps the
        // two values derived from the same event.
        val commonSapiDataBuilderInputs = CommonSapiDataBuilderInputs.from(hadAdOpportunityYetNoAdFoundTelemetryEvent)
        val batsProcessor = imaSapiBreakDelegate.localBatsEventProcessor
        val commonSapiBatsData = commonSapiDataBuilderInputs.toCommonSapiBatsData()
        val sapiBreakItem = commonSapiDataBuilderInputs.breakItem
        // The event carries the break item's start and end times in milliseconds, plus its custom
        // info.
        batsProcessor
            .outputToBats(
                BatsAdOpportunityEvent(
                    commonSapiBatsData,
                    AdOpportunityBatsData(sapiBreakItem.getStartTimeMillis(), sapiBreakItem.getEndTimeMillis()),
                    sapiBreakItem.customInfo
                )
            )
        // Runs only after outputToBats returns. If building or sending the event throws, the phase
        // stays unchanged.
        mediator.currentPlaybackPhaseState = PlaybackPhaseState.NOT_IN_AD_STATE
    }

    override fun onAdComplete(
        adCompleteTelemetryEvent: AdCompleteTelemetryEvent,
        imaSapiBreakDelegate: SapiAdsDelegate
    ) {
        // An ad completing without an opportunity is rejected, and the phase is left as it is.
        mediator.reportIllegalState(
            PlaybackPhaseState.NO_OPPORTUNITY_STATE,
            adCompleteTelemetryEvent,
            imaSapiBreakDelegate
        )
    }

    override fun onAdError(
        adErrorTelemetryEvent: AdErrorTelemetryEvent,
        imaSapiBreakDelegate: SapiAdsDelegate
    ) {
        // Ad errors get the same rejection as completion.
        mediator.reportIllegalState(
            PlaybackPhaseState.NO_OPPORTUNITY_STATE,
            adErrorTelemetryEvent,
            imaSapiBreakDelegate
        )
    }

    override fun onAdStart(adStartEvent: AdStartEvent, imaSapiBreakDelegate: SapiAdsDelegate) {
        // An ad start here is rejected too, so playback is not treated as having reached an ad.
        mediator.reportIllegalState(
            PlaybackPhaseState.NO_OPPORTUNITY_STATE,
            adStartEvent,
            imaSapiBreakDelegate
        )
    }

    override fun onVideoError(
        videoErrorEvent: VideoErrorEvent,
        imaSapiBreakDelegate: SapiAdsDelegate
    ) {
        // Video errors are rejected as well, and no container switch or state change happens.
        mediator.reportIllegalState(
            PlaybackPhaseState.NO_OPPORTUNITY_STATE,
            videoErrorEvent,
            imaSapiBreakDelegate
        )
    }
}
