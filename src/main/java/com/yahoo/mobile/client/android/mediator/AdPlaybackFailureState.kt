/*
 * Handles the events that reach the mediator while it is in AD_PLAYBACK_FAILURE_STATE, the phase
 * that an ad or video error opens. Only the two error events are accepted here: each dispatches an
 * AdErrorEvent to the delegate's localBatsEventProcessor and then moves the mediator back to
 * NOT_IN_AD_STATE. Start, complete, incomplete and no-ad-found events go to reportIllegalState
 * instead, which logs and reports them and switches the mediator to ILLEGAL_STATE, or throws in
 * debug builds.
 */
package com.yahoo.mobile.client.android.mediator

import com.dratemex.mobile.client.android.sapiMediaItemProvider.adevents.CommonSapiDataBuilderInputs
import com.dratemex.mobile.client.android.analytics.events.AdStartEvent
import com.dratemex.mobile.client.android.analytics.events.player.AdCompleteTelemetryEvent
import com.dratemex.mobile.client.android.analytics.events.player.AdErrorTelemetryEvent
import com.dratemex.mobile.client.android.analytics.events.player.HadAdOpportunityYetNoAdFoundTelemetryEvent
import com.dratemex.mobile.client.android.analytics.events.player.VideoErrorEvent
import com.dratemex.mobile.client.android.analytics.events.player.VideoIncompleteWithBreakItemEvent
import com.dratemex.mobile.client.android.sapiMediaItemProvider.adevents.AdErrorEvent
import com.dratemex.mobile.client.android.sapiMediaItemProvider.adsdelegate.SapiAdsDelegate

class AdPlaybackFailureState : AdEventHandler {

    /**
     * Set by PlaybackPhaseState.create right after construction; any handler called before that
     * throws UninitializedPropertyAccessException.
     */
    lateinit var mediator: AdEventMediator

    override fun onVideoIncompleteWithBreakItem(
        videoIncompleteWithBreakItemEvent: VideoIncompleteWithBreakItemEvent,
        imaSapiBreakDelegate: SapiAdsDelegate
    ) {
        mediator.reportIllegalState(
            PlaybackPhaseState.AD_PLAYBACK_FAILURE_STATE,
            videoIncompleteWithBreakItemEvent, imaSapiBreakDelegate
        )
    }

    override fun onHadAdOpportunityYetNoAdFound(
        hadAdOpportunityYetNoAdFoundTelemetryEvent: HadAdOpportunityYetNoAdFoundTelemetryEvent,
        imaSapiBreakDelegate: SapiAdsDelegate
    ) {
        mediator.reportIllegalState(
            PlaybackPhaseState.AD_PLAYBACK_FAILURE_STATE,
            hadAdOpportunityYetNoAdFoundTelemetryEvent, imaSapiBreakDelegate
        )
    }

    override fun onAdComplete(
        adCompleteTelemetryEvent: AdCompleteTelemetryEvent,
        imaSapiBreakDelegate: SapiAdsDelegate
    ) {
        mediator.reportIllegalState(
            PlaybackPhaseState.AD_PLAYBACK_FAILURE_STATE,
            adCompleteTelemetryEvent, imaSapiBreakDelegate
        )
    }

    override fun onAdError(
        adErrorTelemetryEvent: AdErrorTelemetryEvent,
        imaSapiBreakDelegate: SapiAdsDelegate
    ) {
        // An ad error gives no code or message here, so empty strings are passed and the ad's own
        // data travels in extraData instead.
        AdErrorEvent(
            "",
            "",
            CommonSapiDataBuilderInputs.from(adErrorTelemetryEvent)
        ).apply {
            extraData = adErrorTelemetryEvent.adData
            imaSapiBreakDelegate.localBatsEventProcessor.let {
                dispatch(it)
            }
        }
        // Reset only after the dispatch, so the next event is handled by the NOT_IN_AD_STATE
        // handler rather than this one.
        mediator.currentPlaybackPhaseState = PlaybackPhaseState.NOT_IN_AD_STATE
    }

    override fun onAdStart(
        adStartEvent: AdStartEvent,
        imaSapiBreakDelegate: SapiAdsDelegate
    ) {
        mediator.reportIllegalState(
            PlaybackPhaseState.AD_PLAYBACK_FAILURE_STATE,
            adStartEvent, imaSapiBreakDelegate
        )
    }

    override fun onVideoError(
        videoErrorEvent: VideoErrorEvent,
        imaSapiBreakDelegate: SapiAdsDelegate
    ) {
        // Unlike the ad error above, a video error carries its own code and text, which are
        // reported directly.
        AdErrorEvent(
            videoErrorEvent.errorCode,
            videoErrorEvent.errorString, CommonSapiDataBuilderInputs.from(videoErrorEvent)
        )
            .dispatch(imaSapiBreakDelegate.localBatsEventProcessor)
        mediator.currentPlaybackPhaseState = PlaybackPhaseState.NOT_IN_AD_STATE
    }
}
