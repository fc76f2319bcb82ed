package com.yahoo.mobile.client.android.mediator

import com.dratemex.mobile.client.android.sapiMediaItemProvider.adevents.CommonSapiDataBuilderInputs
import com.quatador.mobile.ads.sponsoredmoments.utils.SponsoredMomentsLogger
import com.dratemex.mobile.client.android.analytics.events.AdStartEvent
import com.dratemex.mobile.client.android.analytics.events.player.AdCompleteTelemetryEvent
import com.dratemex.mobile.client.android.analytics.events.player.AdErrorTelemetryEvent
import com.dratemex.mobile.client.android.analytics.events.player.HadAdOpportunityYetNoAdFoundTelemetryEvent
import com.dratemex.mobile.client.android.analytics.events.player.TelemetryEventWithMediaItem
import com.dratemex.mobile.client.android.analytics.events.player.VideoErrorEvent
import com.dratemex.mobile.client.android.analytics.events.player.VideoIncompleteWithBreakItemEvent
import com.dratemex.mobile.client.android.sapiMediaItemProvider.adsdelegate.SapiAdsDelegate
import com.dratemex.mobile.client.android.sapiMediaItemProvider.adevents.bats.data.TelemetryEventWasInWrongStateBatsData
import com.dratemex.mobile.client.android.sapiMediaItemProvider.adevents.bats.events.BatsInvalidStateEvent
import com.dratemex.mobile.client.android.sapiMediaItemProvider.data.AdEventMediatorI

import android.os.Parcel
import com.dratemex.mobile.client.android.mediaitemprovider.base.readWithCreator
import kotlinx.parcelize.Parcelize

/**
 * AdEventMediator will perform various processing with Ima Sdk callback events and can log different
 * bats events.
 * It is a state machine, currentPlaybackPhaseState indicates the state it was in previously so that
 * it can decide what bats events should be logged for the
 * current event based on its previous state.
 */
@Parcelize
data class AdEventMediator(var currentPlaybackPhaseState: PlaybackPhaseState, val isBuildConfigDebug: Boolean) :
    AdEventMediatorI {
    /** Reads the mediator through its generated parcel form (TypedParcelCreator's branch). */
    constructor(parcel: Parcel) : this(parcel.readWithCreator<AdEventMediator>())
    private constructor(o: AdEventMediator) : this(o.currentPlaybackPhaseState, o.isBuildConfigDebug)


    /**
     * Each handler builds a fresh handler for the current state and delegates to it, so the state
     * stored on this mediator is the only thing carried between events.
     */
    fun onAdComplete(
        adCompleteTelemetryEvent: AdCompleteTelemetryEvent,
        imaSapiBreakDelegate: SapiAdsDelegate
    ) {
        // A handler may reassign currentPlaybackPhaseState on this mediator, so the next event is
        // routed by the new state.
        currentPlaybackPhaseState.create(this)
            .onAdComplete(adCompleteTelemetryEvent, imaSapiBreakDelegate)
    }

    fun onAdError(adErrorTelemetryEvent: AdErrorTelemetryEvent, imaSapiBreakDelegate: SapiAdsDelegate) {
        currentPlaybackPhaseState.create(this)
            .onAdError(adErrorTelemetryEvent, imaSapiBreakDelegate)
    }

    fun onVideoIncomplete(
        videoIncompleteWithBreakItemEvent: VideoIncompleteWithBreakItemEvent,
        imaSapiBreakDelegate: SapiAdsDelegate
    ) {
        currentPlaybackPhaseState.create(this)
            .onVideoIncompleteWithBreakItem(videoIncompleteWithBreakItemEvent, imaSapiBreakDelegate)
    }

    fun onAdStart(adStartEvent: AdStartEvent, imaSapiBreakDelegate: SapiAdsDelegate) {
        currentPlaybackPhaseState.create(this).onAdStart(adStartEvent, imaSapiBreakDelegate)
    }

    fun onNoAdFound(
        hadAdOpportunityYetNoAdFoundTelemetryEvent: HadAdOpportunityYetNoAdFoundTelemetryEvent,
        imaSapiBreakDelegate: SapiAdsDelegate
    ) {
        currentPlaybackPhaseState.create(this).onHadAdOpportunityYetNoAdFound(
            hadAdOpportunityYetNoAdFoundTelemetryEvent,
            imaSapiBreakDelegate
        )
    }

    fun onVideoError(videoErrorEvent: VideoErrorEvent, imaSapiBreakDelegate: SapiAdsDelegate) {
        currentPlaybackPhaseState.create(this).onVideoError(videoErrorEvent, imaSapiBreakDelegate)
    }

    /**
     * After a handler has moved the mediator to the ad phase that an event opens (success or no ad
     * found), the same event is handled by that phase's handler, which reports it.
     */
    fun showAdContainer(event: TelemetryEventWithMediaItem, imaSapiBreakDelegate: SapiAdsDelegate) =
        handleInCurrentState(event, imaSapiBreakDelegate)

    /** As [showAdContainer], for the failure phase that an ad or video error opens. */
    fun showContentContainer(event: TelemetryEventWithMediaItem, imaSapiBreakDelegate: SapiAdsDelegate) =
        handleInCurrentState(event, imaSapiBreakDelegate)

    private fun handleInCurrentState(event: TelemetryEventWithMediaItem, imaSapiBreakDelegate: SapiAdsDelegate) {
        when (event) {
            is AdStartEvent -> onAdStart(event, imaSapiBreakDelegate)
            is AdErrorTelemetryEvent -> onAdError(event, imaSapiBreakDelegate)
            is VideoErrorEvent -> onVideoError(event, imaSapiBreakDelegate)
            is HadAdOpportunityYetNoAdFoundTelemetryEvent -> onNoAdFound(event, imaSapiBreakDelegate)
            is AdCompleteTelemetryEvent -> onAdComplete(event, imaSapiBreakDelegate)
            is VideoIncompleteWithBreakItemEvent -> onVideoIncomplete(event, imaSapiBreakDelegate)
        }
    }

    // Reports an event that must not arrive in the given state and switches to ILLEGAL_STATE;
    // debug builds throw instead.
    fun reportIllegalState(
        playbackPhaseState: PlaybackPhaseState,
        shouldNotBePresentTelemetryEvent: TelemetryEventWithMediaItem,
        imaSapiBreakDelegate: SapiAdsDelegate,
        reason: String = ""
    ) {
        // Debug builds throw before logging, sending the bats event or changing state, so in debug
        // the state stays as it was.
        if (isBuildConfigDebug) {
            throw IllegalStateException(
                "playbackstate: $playbackPhaseState , " +
                        "event: $shouldNotBePresentTelemetryEvent"
            )
        }
        SponsoredMomentsLogger.log(
            com.facebook.soloader.nativeloader.a.q(this), "currentState: $playbackPhaseState , current" +
                    " telemetry event: $shouldNotBePresentTelemetryEvent"
        )
        // The state name is recorded as the previous state, because currentPlaybackPhaseState is
        // overwritten once the event has been sent.
        val previousState = playbackPhaseState.name
        val commonDataSapiBatsData = CommonSapiDataBuilderInputs.from(shouldNotBePresentTelemetryEvent)
        // The bats event goes out before the switch to ILLEGAL_STATE; if n throws, the state is
        // not changed.
        imaSapiBreakDelegate.localBatsEventProcessor.outputToBats(
            BatsInvalidStateEvent(
                commonDataSapiBatsData.toCommonSapiBatsData(),
                TelemetryEventWasInWrongStateBatsData(
                    reason,
                    previousState
                ),
                commonDataSapiBatsData.breakItem.customInfo
            )
        )
        // Once in ILLEGAL_STATE, every later event is handed to UnreachableAdEventHandler, and no
        // other state is reached from here.
        this.currentPlaybackPhaseState = PlaybackPhaseState.ILLEGAL_STATE
    }
}
