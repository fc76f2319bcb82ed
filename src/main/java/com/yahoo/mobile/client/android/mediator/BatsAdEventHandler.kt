package com.yahoo.mobile.client.android.mediator

import com.facebook.react.uimanager.a0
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
     * Must be assigned before any handler method runs; every state change and redispatch below
     * goes through it, and an unset lateinit throws on first access.
     */
    lateinit var adEventMediator: AdEventMediator

    override fun onVideoIncompleteWithBreakItem(
        videoIncompleteWithBreakItemEvent: VideoIncompleteWithBreakItemEvent,
        imaSapiBreakDelegate: SapiAdsDelegate
    ) {
        val commonSapiDataBuilderInputs = a0.d(videoIncompleteWithBreakItemEvent)
        val batsEventProcessor = imaSapiBreakDelegate.batsEventProcessor
        batsEventProcessor.n(
            BatsAdNotCompletedEvent(
                data = commonSapiDataBuilderInputs.toCommonSapiBatsData(),
                customData = commonSapiDataBuilderInputs.breakItem.customInfo
            )
        )
        // Ends the ad phase only after the not-completed event is queued, so later events for this
        // break reach the handler for the not-in-ad state.
        adEventMediator.playbackPhaseState =
            PlaybackPhaseState.NOT_IN_AD_STATE
    }

    override fun onHadAdOpportunityYetNoAdFound(
        hadAdOpportunityYetNoAdFoundTelemetryEvent: HadAdOpportunityYetNoAdFoundTelemetryEvent,
        imaSapiBreakDelegate: SapiAdsDelegate
    ) {
        // Handled by redispatching under AD_PLAYBACK_SUCCESS_STATE rather than here, so the
        // handler registered for that state decides what to report.
        adEventMediator.dispatchEvent(
            PlaybackPhaseState.AD_PLAYBACK_SUCCESS_STATE,
            hadAdOpportunityYetNoAdFoundTelemetryEvent,
            imaSapiBreakDelegate
        )
    }

    override fun onAdComplete(
        adCompleteTelemetryEvent: AdCompleteTelemetryEvent,
        imaSapiBreakDelegate: SapiAdsDelegate
    ) {
        val commonSapiDataBuilderInputs = a0.d(adCompleteTelemetryEvent)
        val batsEventProcessor = imaSapiBreakDelegate.batsEventProcessor
        val breakItem = commonSapiDataBuilderInputs.breakItem
        // Played time in seconds: total duration minus the offset of the highest quartile reached
        val batsAdCompletedEvent =
            BatsAdCompletedEvent(
                data = commonSapiDataBuilderInputs.toCommonSapiBatsData(),
                adData = AdCompletedBatsData(
                    breakItem.duration.toLong(), TimeUnit.MILLISECONDS.toSeconds(
                        BreakItemUtils.getDurationMillis(breakItem)
                                - Quartile.getQuartileOffset(
                            breakItem.highestQuartile,
                            BreakItemUtils.getDurationMillis(breakItem)
                        )
                    )
                ),
                customData = breakItem.customInfo
            )
        // The event is logged before it is handed to the processor, so the log still shows it if
        // processing fails.
        SponsoredMomentsLogger.logDebug("BatsAdCompletedEvent", batsAdCompletedEvent.toString())
        batsEventProcessor.n(batsAdCompletedEvent)
        adEventMediator.playbackPhaseState =
            PlaybackPhaseState.NOT_IN_AD_STATE
    }

    override fun onAdError(
        adErrorTelemetryEvent: AdErrorTelemetryEvent,
        imaSapiBreakDelegate: SapiAdsDelegate
    ) {
        val commonSapiDataBuilderInputs = a0.d(adErrorTelemetryEvent)
        val batsEventProcessor = imaSapiBreakDelegate.batsEventProcessor
        batsEventProcessor.n(
            BatsAdNotCompletedEvent(
                data = commonSapiDataBuilderInputs.toCommonSapiBatsData(),
                customData = commonSapiDataBuilderInputs.breakItem.customInfo
            )
        )
        // Reports the break as not completed and leaves the ad phase, the same as an incomplete
        // video or a video error.
        adEventMediator.playbackPhaseState =
            PlaybackPhaseState.NOT_IN_AD_STATE
    }

    /**
     * Sends opportunity, call and delivered events in that order, all built from one shared common
     * data object. The playback phase is left unchanged because the ad is still playing.
     */
    override fun onAdStart(adStartEvent: AdStartEvent, imaSapiBreakDelegate: SapiAdsDelegate) {
        val commonSapiDataBuilderInputs = a0.d(adStartEvent)
        val batsEventProcessor = imaSapiBreakDelegate.batsEventProcessor
        val breakItem = commonSapiDataBuilderInputs.breakItem
        val commonSapiBatsData = commonSapiDataBuilderInputs.toCommonSapiBatsData()
        batsEventProcessor.n(
            BatsAdOpportunityEvent(
                data = commonSapiBatsData,
                adData = AdOpportunityBatsData(
                    breakItem.startTimeMillis,
                    breakItem.endTimeMillis
                ),
                customData = breakItem.customInfo
            )
        )

        batsEventProcessor.n(
            BatsAdCallEvent(
                data = commonSapiBatsData,
                customData = breakItem.customInfo
            )
        )

        // The casts fail if either value is present but not a String. A missing key gives null,
        // which passes through as a null count. A value that is not numeric makes toLong throw
        // before the delivered event is sent, although the opportunity and call events have
        // already gone out.
        val apl = breakItem.customInfo["apl"] as String?
        val ucl = breakItem.customInfo["ucl"] as String?

        batsEventProcessor.n(
            BatsAdDeliveredEvent(
                data = commonSapiBatsData,
                adData = AdDeliveredBatsData(apl?.toLong(), ucl?.toLong()),
                customData = breakItem.customInfo
            )
        )
    }

    override fun onVideoError(
        videoErrorEvent: VideoErrorEvent,
        imaSapiBreakDelegate: SapiAdsDelegate
    ) {
        val commonSapiDataBuilderInputs = a0.d(videoErrorEvent)
        val batsEventProcessor = imaSapiBreakDelegate.batsEventProcessor
        batsEventProcessor.n(
            BatsAdNotCompletedEvent(
                data = commonSapiDataBuilderInputs.toCommonSapiBatsData(),
                customData = commonSapiDataBuilderInputs.breakItem.customInfo
            )
        )
        // Leaves the ad phase so that later events for this break are not handled as ad playback.
        adEventMediator.playbackPhaseState =
            PlaybackPhaseState.NOT_IN_AD_STATE
    }
}
