/*
 * Handles the player's ad callbacks during the ad-playback phase by updating the shared mediator's
 * phase state and choosing which container it shows. An ad start moves the phase to
 * AD_PLAYBACK_SUCCESS_STATE and shows the ad container. An ad error or video error moves it to
 * AD_PLAYBACK_FAILURE_STATE and shows the content container. A no-ad-found opportunity whose break
 * item has no id moves it to NO_AD_FOUND_STATE. Ad completion and video-incomplete events are
 * passed to reportIllegalState without changing the phase.
 */
package com.yahoo.mobile.client.android.mediator

import com.quatador.mobile.ads.sponsoredmoments.utils.SponsoredMomentsLogger
import com.dratemex.mobile.client.android.analytics.events.AdStartEvent
import com.dratemex.mobile.client.android.analytics.events.player.AdCompleteTelemetryEvent
import com.dratemex.mobile.client.android.analytics.events.player.AdErrorTelemetryEvent
import com.dratemex.mobile.client.android.analytics.events.player.HadAdOpportunityYetNoAdFoundTelemetryEvent
import com.dratemex.mobile.client.android.analytics.events.player.VideoErrorEvent
import com.dratemex.mobile.client.android.analytics.events.player.VideoIncompleteWithBreakItemEvent
import com.dratemex.mobile.client.android.sapiMediaItemProvider.data.SapiBreakItem
import com.dratemex.mobile.client.android.sapiMediaItemProvider.adsdelegate.SapiAdsDelegate

/**
 * Reads and writes phase state only through the mediator. Every log call also passes the mediator
 * to the same helper.
 */
internal class AdPlaybackEventHandler : AdEventHandler {
    /**
     * Must be assigned before any callback runs. Otherwise the first access throws
     * UninitializedPropertyAccessException.
     */
    lateinit var mediator: AdEventMediator
    override fun onVideoIncompleteWithBreakItem(
        videoIncompleteWithBreakItemEvent: VideoIncompleteWithBreakItemEvent,
        imaSapiBreakDelegate: SapiAdsDelegate
    ) {
        // Leaves the phase unchanged and shows no container. It passes NO_AD_FOUND_STATE and gives
        // no message.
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
        // The cast throws ClassCastException if the event's break item is not a SapiBreakItem.
        val breakItem = hadAdOpportunityYetNoAdFoundTelemetryEvent.breakItem as SapiBreakItem
        val adId = breakItem.id
        // A break item that carries an id is reported as an illegal state.
        if (!adId.isNullOrEmpty()) {
            mediator.reportIllegalState(
                PlaybackPhaseState.NOT_IN_AD_STATE,
                hadAdOpportunityYetNoAdFoundTelemetryEvent,
                imaSapiBreakDelegate,
                "invalid ad type"
            )
            return
        }
        // Only reached when the id is null or empty. The phase is set before showAdContainer, so
        // the mediator already holds NO_AD_FOUND_STATE while it shows the container.
        mediator.currentPlaybackPhaseState = PlaybackPhaseState.NO_AD_FOUND_STATE
        mediator.showAdContainer(hadAdOpportunityYetNoAdFoundTelemetryEvent, imaSapiBreakDelegate)
        SponsoredMomentsLogger.log(
            com.facebook.soloader.nativeloader.a.q(mediator),
            "AEmed-mediator" + "changeStateToNoAdFoundState with " +
                "hadAdOpportunityYetNoAdFoundTelemetryEvent"
        )
    }

    override fun onAdComplete(
        adCompleteTelemetryEvent: AdCompleteTelemetryEvent,
        imaSapiBreakDelegate: SapiAdsDelegate
    ) {
        // Completion is not accepted here. It is reported with NOT_IN_AD_STATE, and the phase and
        // containers stay as they were.
        mediator.reportIllegalState(PlaybackPhaseState.NOT_IN_AD_STATE, adCompleteTelemetryEvent, imaSapiBreakDelegate)
    }

    override fun onAdError(adErrorTelemetryEvent: AdErrorTelemetryEvent, imaSapiBreakDelegate: SapiAdsDelegate) {
        // An ad failure hands the view back to content. The state is set first, so it is already
        // FAILURE when showContentContainer runs.
        mediator.currentPlaybackPhaseState = PlaybackPhaseState.AD_PLAYBACK_FAILURE_STATE
        mediator.showContentContainer(adErrorTelemetryEvent, imaSapiBreakDelegate)
        SponsoredMomentsLogger.log(
            com.facebook.soloader.nativeloader.a.q(mediator),
            "AEmed-mediator" + " changeStateToAdPlaybackFailureState with adErrorEvent"
        )
    }

    override fun onAdStart(adStartEvent: AdStartEvent, imaSapiBreakDelegate: SapiAdsDelegate) {
        // Success is recorded before the ad container is shown, in the same order as the
        // no-ad-found path.
        mediator.currentPlaybackPhaseState = PlaybackPhaseState.AD_PLAYBACK_SUCCESS_STATE
        mediator.showAdContainer(adStartEvent, imaSapiBreakDelegate)
        SponsoredMomentsLogger.log(
            com.facebook.soloader.nativeloader.a.q(mediator),
            "AEmed-mediator" + " changeStateToAdPlaybackSuccessState with adStartEvent"
        )
    }

    override fun onVideoError(videoErrorEvent: VideoErrorEvent, imaSapiBreakDelegate: SapiAdsDelegate) {
        // Takes the same path as onAdError. Only the event passed and the log text differ.
        mediator.currentPlaybackPhaseState = PlaybackPhaseState.AD_PLAYBACK_FAILURE_STATE
        mediator.showContentContainer(videoErrorEvent, imaSapiBreakDelegate)
        SponsoredMomentsLogger.log(
            com.facebook.soloader.nativeloader.a.q(mediator),
            "AEmed-mediator" + " changeStateToAdPlaybackFailureState with videoErrorEvent"
        )
    }
}
