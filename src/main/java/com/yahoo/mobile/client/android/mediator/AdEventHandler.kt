/*
 * Declares six callbacks, one per ad or video playback event, and each receives the event object
 * together with a SapiAdsDelegate that the implementation works through. The interface itself
 * holds no state and imposes no call order; which callbacks fire, and in what sequence, is left to
 * whoever dispatches the events.
 */
package com.yahoo.mobile.client.android.mediator

import com.dratemex.mobile.client.android.analytics.events.AdStartEvent
import com.dratemex.mobile.client.android.analytics.events.player.AdCompleteTelemetryEvent
import com.dratemex.mobile.client.android.analytics.events.player.AdErrorTelemetryEvent
import com.dratemex.mobile.client.android.analytics.events.player.HadAdOpportunityYetNoAdFoundTelemetryEvent
import com.dratemex.mobile.client.android.analytics.events.player.VideoErrorEvent
import com.dratemex.mobile.client.android.analytics.events.player.VideoIncompleteWithBreakItemEvent
import com.dratemex.mobile.client.android.sapiMediaItemProvider.adsdelegate.SapiAdsDelegate

/**
 * What a playback phase does with each ad event that [AdEventMediator] hands it
 * ([PlaybackPhaseState.create] builds one handler per event).
 */
interface AdEventHandler {
    /**
     * Each callback takes the same delegate type as its last parameter, so an implementation can
     * reach the ad break through one object whichever event arrived.
     */
    fun onVideoIncompleteWithBreakItem(
        videoIncompleteWithBreakItemEvent: VideoIncompleteWithBreakItemEvent,
        imaSapiBreakDelegate: SapiAdsDelegate
    )

    fun onHadAdOpportunityYetNoAdFound(
        hadAdOpportunityYetNoAdFoundTelemetryEvent: HadAdOpportunityYetNoAdFoundTelemetryEvent,
        imaSapiBreakDelegate: SapiAdsDelegate
    )

    fun onAdComplete(adCompleteTelemetryEvent: AdCompleteTelemetryEvent, imaSapiBreakDelegate: SapiAdsDelegate)

    fun onAdError(adErrorTelemetryEvent: AdErrorTelemetryEvent, imaSapiBreakDelegate: SapiAdsDelegate)

    fun onAdStart(adStartEvent: AdStartEvent, imaSapiBreakDelegate: SapiAdsDelegate)

    fun onVideoError(videoErrorEvent: VideoErrorEvent, imaSapiBreakDelegate: SapiAdsDelegate)
}
