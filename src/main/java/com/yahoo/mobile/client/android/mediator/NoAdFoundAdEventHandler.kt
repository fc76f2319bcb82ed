/*
 * Handles telemetry for a break that was marked as having no ad, where the only signal that fits
 * is the no-ad-found event. That callback sends an opportunity event and an ad-call event to the
 * delegate's localBatsEventProcessor. It then sets the shared mediator's currentPlaybackPhaseState
 * to NOT_IN_AD_STATE. Every other callback sends nothing and instead passes NO_AD_FOUND_STATE, its
 * event and the delegate to adEventMediator.reportIllegalState.
 */
package com.yahoo.mobile.client.android.mediator

import com.dratemex.mobile.client.android.sapiMediaItemProvider.adevents.CommonSapiDataBuilderInputs
import com.dratemex.mobile.client.android.analytics.events.AdStartEvent
import com.dratemex.mobile.client.android.analytics.events.player.AdCompleteTelemetryEvent
import com.dratemex.mobile.client.android.analytics.events.player.AdErrorTelemetryEvent
import com.dratemex.mobile.client.android.analytics.events.player.HadAdOpportunityYetNoAdFoundTelemetryEvent
import com.dratemex.mobile.client.android.analytics.events.player.VideoErrorEvent
import com.dratemex.mobile.client.android.analytics.events.player.VideoIncompleteWithBreakItemEvent
import com.dratemex.mobile.client.android.sapiMediaItemProvider.adevents.bats.events.BatsAdCallEvent
import com.dratemex.mobile.client.android.sapiMediaItemProvider.adevents.bats.events.BatsAdOpportunityEvent
import com.dratemex.mobile.client.android.sapiMediaItemProvider.adevents.bats.data.AdOpportunityBatsData
import com.dratemex.mobile.client.android.sapiMediaItemProvider.adsdelegate.SapiAdsDelegate

/**
 * Handles ad events for a break in which no ad was found.
 */
internal class NoAdFoundAdEventHandler : AdEventHandler {
    /**
     * Every callback reads this, so if it is still unset the first event throws
     * UninitializedPropertyAccessException.
     */
    lateinit var adEventMediator: AdEventMediator

    /**
     * An incomplete-with-break event does not fit this state, so it is reported rather than turned
     * into a not-completed event.
     */
    override fun onVideoIncompleteWithBreakItem(
        videoIncompleteWithBreakItemEvent: VideoIncompleteWithBreakItemEvent,
        imaSapiBreakDelegate: SapiAdsDelegate
    ) {
        adEventMediator.reportIllegalState(
            PlaybackPhaseState.NO_AD_FOUND_STATE,
            videoIncompleteWithBreakItemEvent,
            imaSapiBreakDelegate
        )
    }

    /**
     * Emits only the opportunity and ad-call events; no delivered or completed event follows.
     */
    override fun onHadAdOpportunityYetNoAdFound(
        hadAdOpportunityYetNoAdFoundTelemetryEvent: HadAdOpportunityYetNoAdFoundTelemetryEvent,
        imaSapiBreakDelegate: SapiAdsDelegate
    ) {
        val commonSapiDataBuilderInputs = CommonSapiDataBuilderInputs.from(hadAdOpportunityYetNoAdFoundTelemetryEvent)
        val batsEventProcessor = imaSapiBreakDelegate.localBatsEventProcessor
        val breakItem = commonSapiDataBuilderInputs.breakItem
        val commonSapiBatsData = commonSapiDataBuilderInputs.toCommonSapiBatsData()
        batsEventProcessor.outputToBats(
            BatsAdOpportunityEvent(
                commonSapiBatsData,
                AdOpportunityBatsData(
                    breakItem.getStartTimeMillis(),
                    breakItem.getEndTimeMillis()
                ),
                breakItem.customInfo
            )
        )

        // The ad call gets a new empty LinkedHashMap instead of the break item's customInfo, while
        // the opportunity event above still carries customInfo.
        batsEventProcessor.outputToBats(
            BatsAdCallEvent(
                commonSapiBatsData,
                LinkedHashMap()
            )
        )
        // The state changes only after both events have been output.
        adEventMediator.currentPlaybackPhaseState =
            PlaybackPhaseState.NOT_IN_AD_STATE
    }

    override fun onAdComplete(
        adCompleteTelemetryEvent: AdCompleteTelemetryEvent,
        imaSapiBreakDelegate: SapiAdsDelegate
    ) {
        adEventMediator.reportIllegalState(
            PlaybackPhaseState.NO_AD_FOUND_STATE,
            adCompleteTelemetryEvent,
            imaSapiBreakDelegate
        )
    }

    override fun onAdError(
        adErrorTelemetryEvent: AdErrorTelemetryEvent,
        imaSapiBreakDelegate: SapiAdsDelegate
    ) {
        adEventMediator.reportIllegalState(
            PlaybackPhaseState.NO_AD_FOUND_STATE,
            adErrorTelemetryEvent,
            imaSapiBreakDelegate
        )
    }

    /**
     * An ad start is reported like the others, so this phase emits no opportunity or delivered
     * events for it.
     */
    override fun onAdStart(adStartEvent: AdStartEvent, imaSapiBreakDelegate: SapiAdsDelegate) {
        adEventMediator.reportIllegalState(
            PlaybackPhaseState.NO_AD_FOUND_STATE,
            adStartEvent,
            imaSapiBreakDelegate
        )
    }

    override fun onVideoError(
        videoErrorEvent: VideoErrorEvent,
        imaSapiBreakDelegate: SapiAdsDelegate
    ) {
        adEventMediator.reportIllegalState(
            PlaybackPhaseState.NO_AD_FOUND_STATE,
            videoErrorEvent,
            imaSapiBreakDelegate
        )
    }
}
