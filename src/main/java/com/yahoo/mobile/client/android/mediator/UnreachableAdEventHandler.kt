/*
 * Serves a playback phase in which no ad event is expected. Each of the six callbacks only logs an
 * error through SponsoredMomentsLogger.logError, with a.q(this) as the first argument. No callback
 * sends BATS events, reads the SapiAdsDelegate or changes the playback phase state, so an event
 * arriving here leaves the mediator's phase as it was. The class holds no adEventMediator field
 * and keeps no state of its own.
 */
package com.yahoo.mobile.client.android.mediator

import com.facebook.soloader.nativeloader.a
import com.quatador.mobile.ads.sponsoredmoments.utils.SponsoredMomentsLogger
import com.dratemex.mobile.client.android.analytics.events.AdStartEvent
import com.dratemex.mobile.client.android.analytics.events.player.AdCompleteTelemetryEvent
import com.dratemex.mobile.client.android.analytics.events.player.AdErrorTelemetryEvent
import com.dratemex.mobile.client.android.analytics.events.player.HadAdOpportunityYetNoAdFoundTelemetryEvent
import com.dratemex.mobile.client.android.analytics.events.player.VideoErrorEvent
import com.dratemex.mobile.client.android.analytics.events.player.VideoIncompleteWithBreakItemEvent
import com.dratemex.mobile.client.android.sapiMediaItemProvider.adsdelegate.SapiAdsDelegate

/**
 * Handler for a state in which no ad events are expected; every event is only logged.
 */
internal class UnreachableAdEventHandler : AdEventHandler {
    /**
     * The event and delegate are ignored; only the log call runs.
     */
    override fun onVideoIncompleteWithBreakItem(
        videoIncompleteWithBreakItemEvent: VideoIncompleteWithBreakItemEvent,
        imaSapiBreakDelegate: SapiAdsDelegate
    ) {
        SponsoredMomentsLogger.logError(a.q(this), "should not be here")
    }

    override fun onHadAdOpportunityYetNoAdFound(
        hadAdOpportunityYetNoAdFoundTelemetryEvent: HadAdOpportunityYetNoAdFoundTelemetryEvent,
        imaSapiBreakDelegate: SapiAdsDelegate
    ) {
        SponsoredMomentsLogger.logError(a.q(this), "should not be here")
    }

    override fun onAdComplete(
        adCompleteTelemetryEvent: AdCompleteTelemetryEvent,
        imaSapiBreakDelegate: SapiAdsDelegate
    ) {
        SponsoredMomentsLogger.logError(a.q(this), "should not be here")
    }

    override fun onAdError(
        adErrorTelemetryEvent: AdErrorTelemetryEvent,
        imaSapiBreakDelegate: SapiAdsDelegate
    ) {
        SponsoredMomentsLogger.logError(a.q(this), "should not be here")
    }

    /**
     * An ad start is only logged, so this phase emits no opportunity, ad-call or delivered events.
     */
    override fun onAdStart(adStartEvent: AdStartEvent, imaSapiBreakDelegate: SapiAdsDelegate) {
        SponsoredMomentsLogger.logError(a.q(this), "should not be here")
    }

    override fun onVideoError(
        videoErrorEvent: VideoErrorEvent,
        imaSapiBreakDelegate: SapiAdsDelegate
    ) {
        SponsoredMomentsLogger.logError(a.q(this), "should not be here")
    }
}
