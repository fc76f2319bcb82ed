/*
 * Forwards player telemetry to the annotation publisher held by a VideoAnnotationWebview. A screen
 * mode update is either stored on the publisher or handed to the publisher's current state object,
 * chosen by that state's type at call time. Each general telemetry event copies the player and
 * video session ids into the publisher. It also compares the video session's experience mode with
 * the webview's currentExperienceMode, so that a switch between windowed and fullscreen reaches
 * the state's onScreenModeChanged.
 */
package com.dratemex.mobile.client.android.unifiedplayer.ui.annotation.webview

import com.dratemex.mobile.client.android.analytics.events.player.AnalyticsCollector
import com.dratemex.mobile.client.android.analytics.events.player.ScreenModeUpdateEvent
import com.dratemex.mobile.client.android.analytics.events.player.TelemetryEvent
import com.dratemex.mobile.client.android.analytics.TelemetryListener
import com.dratemex.mobile.client.android.analytics.util.ScreenModeE
import com.dratemex.mobile.client.android.unifiedplayer.ui.annotation.state.AnnotationReadyState
import com.quatador.mobile.ads.sponsoredmoments.utils.SponsoredMomentsLogger

// listens to player telemetry and passes screen mode changes to the annotation publisher
internal class AnnotationEventListener(private val webview: VideoAnnotationWebview) : TelemetryListener, AnalyticsCollector {
    /**
     * The same event can be stored or acted on, depending on which state object the publisher
     * holds when the call arrives.
     */
    override fun onScreenModeUpdate(event: ScreenModeUpdateEvent) {
        val screenMode = event.screenMode
        when (webview.annotationPublisherImpl.state) {
            // in the ready state the screen mode is only stored
            is AnnotationReadyState -> webview.annotationPublisherImpl.screenMode = screenMode
            else -> webview.annotationPublisherImpl.state.onScreenModeChanged(screenMode)
        }
    }

    override fun onEvent(event: TelemetryEvent) {
        val player = event.playerSession
        val videoSession = event.videoSession

        // Both ids are overwritten on every event, so the publisher holds the ids of the most
        // recent event.
        webview.annotationPublisherImpl.payloadJson = player.sessionId

        webview.annotationPublisherImpl.lastMessage = videoSession.sessionId

        val experienceMode = videoSession.experienceMode

        // A change is reported only when the new mode is non-null, differs from the stored one,
        // and a previous mode exists. For example, stored null then WINDOWED's name: nothing is
        // reported, the mode is just recorded. Stored WINDOWED's name then FULLSCREEN's name:
        // onScreenModeChanged(FULLSCREEN).
        if (experienceMode != null && experienceMode != webview.currentExperienceMode &&
                webview.currentExperienceMode != null) {
            // Matching is against the attributeName strings, so any other string value is only
            // logged.
            when(experienceMode){
                ScreenModeE.WINDOWED.attributeName -> webview.annotationPublisherImpl.state.onScreenModeChanged(ScreenModeE.WINDOWED)
                ScreenModeE.FULLSCREEN.attributeName -> webview.annotationPublisherImpl.state.onScreenModeChanged(ScreenModeE.FULLSCREEN)
                else -> {
                    // currently, screen experience mode is either windowed or fullscreen
                    SponsoredMomentsLogger.log("VideoAnnotationWebview", "onEvent: currently not supporting ${videoSession.experienceMode}") }
            }
        }

        // Stored unconditionally, including null, so a null mode resets the baseline and the next
        // non-null mode is recorded without being reported.
        webview.currentExperienceMode = experienceMode
    }
}
