/*
 * Turns player telemetry received while an ad is playing into BATS events, and moves the shared
 * mediator out of the ad phase when the ad ends. Each callback builds CommonSapiDataBuilderInputs
 * from its event, takes the localBatsEventProcessor from the given SapiAdsDelegate and passes one
 * or more events to outputToBats. The completion, error, video-error and incomplete callbacks each
 * send one event and then set adEventMediator.currentPlaybackPhaseState to NOT_IN_AD_STATE.
 * onAdStart sends three events and leaves the state unchanged. A no-ad-found signal produces no
 * event and is handed to the mediator's reportIllegalState.
 */
package com.yahoo.mobile.client.android.mediator

import com.dratemex.mobile.client.android.sapiMediaItemProvider.adevents.CommonSapiDataBuilderInputs
import com.quatador.mobile.ads.sponsoredmoments.utils.SponsoredMomentsLogger
import com.dratemex.mobile.client.android.analytics.events.AdStartEvent
import com.dratemex.mobile.client.android.analytics.events.player.AdCompleteTelemetryEvent
import com.dratemex.mobile.client.android.analytics.events.player.AdErrorTelemetryEvent
import com.dratemex.mobile.client.android.analytics.events.player.HadAdOpportunityYetNoAdFoundTelemetryEvent
import com.dratemex.mobile.client.android.analytics.events.player.VideoErrorEvent
import com.dratemex.mobile.client.android.analytics.events.player.VideoIncompleteWithBreakItemEvent
import com.dratemex.mobile.client.android.mediaitemprovider.data.BreakItemUtils
import com.dratemex.mobile.client.android.mediaitemprovider.data.Quartile
import com.dratemex.mobile.client.android.sapiMediaItemProvider.adsdelegate.SapiAdsDelegate
import com.dratemex.mobile.client.android.sapiMediaItemProvider.adevents.bats.data.AdCompletedBatsData
import com.dratemex.mobile.client.android.sapiMediaItemProvider.adevents.bats.data.AdDeliveredBatsData
import com.dratemex.mobile.client.android.sapiMediaItemProvider.adevents.bats.events.BatsAdCallEvent
import com.dratemex.mobile.client.android.sapiMediaItemProvider.adevents.bats.events.BatsAdCompletedEvent
import com.dratemex.mobile.client.android.sapiMediaItemProvider.adevents.bats.events.BatsAdDeliveredEvent
import com.dratemex.mobile.client.android.sapiMediaItemProvider.adevents.bats.events.BatsAdNotCompletedEvent
import com.dratemex.mobile.client.android.sapiMediaItemProvider.adevents.bats.events.BatsAdOpportunityEvent
import com.dratemex.mobile.client.android.sapiMediaItemProvider.adevents.bats.data.AdOpportunityBatsData
import java.util.concurrent.TimeUnit

/**
 * Handles ad events while an ad break is playing and reports them as BATS events.
 */
internal class BatsAdEventHandler : AdEventHandler {
    /**
     * Must be assigned before any callback other than onAdStart runs, because an unset lateinit
     * property throws UninitializedPropertyAccessException when read; onAdStart never reads it.
     */
    lateinit var adEventMediator: AdEventMediator

    /**
     * Reports the break as not completed, then leaves the ad phase, which are the same two steps
     * as onAdError and onVideoError.
     */
    override fun onVideoIncompleteWithBreakItem(
        videoIncompleteWithBreakItemEvent: VideoIncompleteWithBreakItemEvent,
        imaSapiBreakDelegate: SapiAdsDelegate
    ) {
        val commonSapiDataBuilderInputs = CommonSapiDataBuilderInputs.from(videoIncompleteWithBreakItemEvent)
        val batsEventProcessor = imaSapiBreakDelegate.localBatsEventProcessor
        batsEventProcessor.outputToBats(
            BatsAdNotCompletedEvent(
                commonSapiDataBuilderInputs.toCommonSapiBatsData(),
                commonSapiDataBuilderInputs.breakItem.customInfo
            )
        )
        adEventMediator.currentPlaybackPhaseState =
            PlaybackPhaseState.NOT_IN_AD_STATE
    }

    /**
     * An ad is already playing in this state, so a no-ad-found signal does not fit; nothing is
     * sent to BATS, and AD_PLAYBACK_SUCCESS_STATE is passed with the event and delegate to the
     * mediator.
     */
    override fun onHadAdOpportunityYetNoAdFound(
        hadAdOpportunityYetNoAdFoundTelemetryEvent: HadAdOpportunityYetNoAdFoundTelemetryEvent,
        imaSapiBreakDelegate: SapiAdsDelegate
    ) {
        adEventMediator.reportIllegalState(
            PlaybackPhaseState.AD_PLAYBACK_SUCCESS_STATE,
            hadAdOpportunityYetNoAdFoundTelemetryEvent,
            imaSapiBreakDelegate
        )
    }

    /**
     * Sends a completed event carrying breakItem.duration as a Long plus a played time in whole
     * seconds. For example, a 30000 ms duration and a quartile offset of 7500 ms give 22500 ms,
     * which toSeconds truncates to 22. A null highest quartile falls back to Quartile.UNDEFINED.
     */
    override fun onAdComplete(
        adCompleteTelemetryEvent: AdCompleteTelemetryEvent,
        imaSapiBreakDelegate: SapiAdsDelegate
    ) {
        val commonSapiDataBuilderInputs = CommonSapiDataBuilderInputs.from(adCompleteTelemetryEvent)
        val batsEventProcessor = imaSapiBreakDelegate.localBatsEventProcessor
        val breakItem = commonSapiDataBuilderInputs.breakItem
        // Played time in seconds: total duration minus the offset of the highest quartile reached
        val batsAdCompletedEvent =
            BatsAdCompletedEvent(
                commonSapiDataBuilderInputs.toCommonSapiBatsData(),
                AdCompletedBatsData(
                    breakItem.duration.toLong(), TimeUnit.MILLISECONDS.toSeconds(
                        BreakItemUtils.getDurationMillis(breakItem)
                                - Quartile.getQuartileOffset(
                            breakItem.getHighestQuartile() ?: Quartile.UNDEFINED,
                            BreakItemUtils.getDurationMillis(breakItem)
                        )
                    )
                ),
                breakItem.customInfo
            )
        // The event is logged before it is sent, so the debug text appears even if outputToBats
        // throws.
        SponsoredMomentsLogger.logDebug("BatsAdCompletedEvent", batsAdCompletedEvent.toString())
        batsEventProcessor.outputToBats(batsAdCompletedEvent)
        // The state changes only after the completed event has been output without throwing.
        adEventMediator.currentPlaybackPhaseState =
            PlaybackPhaseState.NOT_IN_AD_STATE
    }

    /**
     * Treated like an incomplete break: a not-completed event is sent, then the state becomes
     * NOT_IN_AD_STATE.
     */
    override fun onAdError(
        adErrorTelemetryEvent: AdErrorTelemetryEvent,
        imaSapiBreakDelegate: SapiAdsDelegate
    ) {
        val commonSapiDataBuilderInputs = CommonSapiDataBuilderInputs.from(adErrorTelemetryEvent)
        val batsEventProcessor = imaSapiBreakDelegate.localBatsEventProcessor
        batsEventProcessor.outputToBats(
            BatsAdNotCompletedEvent(
                commonSapiDataBuilderInputs.toCommonSapiBatsData(),
                commonSapiDataBuilderInputs.breakItem.customInfo
            )
        )
        adEventMediator.currentPlaybackPhaseState =
            PlaybackPhaseState.NOT_IN_AD_STATE
    }

    /**
     * Sends the opportunity, ad-call and delivered events in that order, all sharing one
     * CommonSapiBatsData. A customInfo value for apl or ucl that is present but is not a String
     * makes the checked `as String?` cast throw ClassCastException.
     */
    override fun onAdStart(adStartEvent: AdStartEvent, imaSapiBreakDelegate: SapiAdsDelegate) {
        val commonSapiDataBuilderInputs = CommonSapiDataBuilderInputs.from(adStartEvent)
        val batsEventProcessor = imaSapiBreakDelegate.localBatsEventProcessor
        val breakItem = commonSapiDataBuilderInputs.breakItem
        val commonSapiBatsData = commonSapiDataBuilderInputs.toCommonSapiBatsData()
        // The opportunity window is the break item's start and end times in milliseconds.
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

        // The ad call carries only the common data and the break item's customInfo.
        batsEventProcessor.outputToBats(
            BatsAdCallEvent(
                commonSapiBatsData,
                breakItem.customInfo
            )
        )

        // A missing key, or a value that is not numeric text, passes through as a null count.
        val apl = breakItem.customInfo["apl"] as String?
        val ucl = breakItem.customInfo["ucl"] as String?

        batsEventProcessor.outputToBats(
            BatsAdDeliveredEvent(
                commonSapiBatsData,
                AdDeliveredBatsData(apl?.toLongOrNull(), ucl?.toLongOrNull()),
                breakItem.customInfo
            )
        )
    }

    /**
     * Handled the same way as onAdError: a video error also ends the ad phase.
     */
    override fun onVideoError(
        videoErrorEvent: VideoErrorEvent,
        imaSapiBreakDelegate: SapiAdsDelegate
    ) {
        val commonSapiDataBuilderInputs = CommonSapiDataBuilderInputs.from(videoErrorEvent)
        val batsEventProcessor = imaSapiBreakDelegate.localBatsEventProcessor
        batsEventProcessor.outputToBats(
            BatsAdNotCompletedEvent(
                commonSapiDataBuilderInputs.toCommonSapiBatsData(),
                commonSapiDataBuilderInputs.breakItem.customInfo
            )
        )
        adEventMediator.currentPlaybackPhaseState =
            PlaybackPhaseState.NOT_IN_AD_STATE
    }
}
