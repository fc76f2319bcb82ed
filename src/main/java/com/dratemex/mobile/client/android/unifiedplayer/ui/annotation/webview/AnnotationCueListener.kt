/*
 * Feeds player cue callbacks into the WebView's publisher and state. Cue analytics updates refresh
 * the publisher's cue list, and when a player and media item are present they post enter or exit
 * telemetry built from that list. Cue enter and exit callbacks reach the current state only when
 * it is not AnnotationReadyState, and each received cue list sets the publisher's cue count.
 */
package com.dratemex.mobile.client.android.unifiedplayer.ui.annotation.webview

import com.dratemex.mobile.client.android.analytics.events.player.VideoAnnotationCommonParams
import com.dratemex.mobile.client.android.analytics.events.player.VideoAnnotationEnterEvent
import com.dratemex.mobile.client.android.analytics.events.player.VideoAnnotationExitEvent
import com.dratemex.mobile.client.android.analytics.events.player.VideoAnnotationStartTimeParams
import com.dratemex.mobile.client.android.mediaitemprovider.data.text.Cue
import com.dratemex.mobile.client.android.player.cue.CueAnalyticsInformation
import com.dratemex.mobile.client.android.player.listeners.CueListener
import com.dratemex.mobile.client.android.sapiMediaItemProvider.data.SapiBreakItem
import com.quatador.mobile.ads.sponsoredmoments.utils.SponsoredMomentsLogger
import com.dratemex.mobile.client.android.unifiedplayer.ui.annotation.state.AnnotationReadyState

class AnnotationCueListener(val webview: VideoAnnotationWebview) : CueListener {

    // Cue listener starts here

    override fun onCueAnalyticsInformation(entryExitInformation: CueAnalyticsInformation?) {
        entryExitInformation ?: return
        val otherThreadLocalAnnotationPublisher = webview.annotationPublisherImpl

        // The cue list is stored even when no player is bound, before any of the checks below.
        otherThreadLocalAnnotationPublisher.cues = entryExitInformation.cues
        val player = webview.player
        if (player != null) {
            // Enter takes precedence: the exit branch runs only when playerTimeWhenCueEnters is
            // -1, and when both times are -1 no event is posted.
            if (entryExitInformation.playerTimeWhenCueEnters != -1) {
                otherThreadLocalAnnotationPublisher.mediaItem?.let { mediaItem ->
                    val footerTriggerCounter = entryExitInformation.cueEnterCounter
                    val footerTriggerId = entryExitInformation.cueEntryIndex
                    // startsAtWallClock is read from the cue at cueEntryIndex, which must be in
                    // range of the list just stored and hold a Cue; otherwise an
                    // IndexOutOfBoundsException or a ClassCastException is thrown.
                    val footerCommonParams = VideoAnnotationStartTimeParams(
                        startsAtOffset = entryExitInformation.playerTimeWhenCueEnters,
                        startsAtWallClock = ((otherThreadLocalAnnotationPublisher.cues[entryExitInformation.cueEntryIndex] as Cue).startTime).toInt()
                    )
                    val breakItem = SapiBreakItem.Builder().build()
                    val footerAdParams = VideoAnnotationCommonParams(
                        annotationType = otherThreadLocalAnnotationPublisher.getAnnotationId(),
                        playbackTime = player.playheadPosition.toInt()
                    )
                    val vaEnterEvent =
                        VideoAnnotationEnterEvent(footerTriggerCounter, footerTriggerId, footerCommonParams, mediaItem, breakItem, footerAdParams)
                    player.postTelemetryEvent(vaEnterEvent)
                }
                // Stored even when no media item is set and no event was posted; exit information
                // never replaces it.
                otherThreadLocalAnnotationPublisher.cueAnalyticsInformation = entryExitInformation
            } else if (entryExitInformation.playerTimeWhenCueExists != -1) {
                otherThreadLocalAnnotationPublisher.mediaItem?.let { mediaItem ->
                    val footerTriggerCounter = entryExitInformation.cueExitIndex
                    val footerCommonParams: Int = entryExitInformation.playerTimeWhenCueExists
                    // endsAtOffset is the cue's start plus its duration, truncated to Int: a start
                    // of 12000 with a duration of 5000 gives 17000.
                    val startsAt = (otherThreadLocalAnnotationPublisher.cues[entryExitInformation.cueExitIndex] as Cue).startTime
                    val endsAt = startsAt + (otherThreadLocalAnnotationPublisher.cues[entryExitInformation.cueExitIndex] as Cue).duration
                    val endsAtOffset: Int = endsAt.toInt()
                    val footerAdParams = VideoAnnotationCommonParams(
                        annotationType = otherThreadLocalAnnotationPublisher.getAnnotationId(),
                        playbackTime = player.playheadPosition.toInt()
                    )
                    val breakItem = SapiBreakItem.Builder().build()
                    val vaExitEvent =
                        VideoAnnotationExitEvent(
                            footerTriggerCounter, footerCommonParams, endsAtOffset, mediaItem,
                            breakItem = breakItem, videoAnnotationCommonParams = footerAdParams
                        )
                    player.postTelemetryEvent(vaExitEvent)
                }
            }
        }
    }

    override fun onCueEnter(cues: List<Cue>, cueEnterType: Long, cueEnterIndex: Int) {
        SponsoredMomentsLogger.log("VideoAnnotationWebview", "onCueEnter: $cueEnterIndex")
        // The index is kept only while the state is AnnotationReadyState; in any other state the
        // callback is passed on as a progress change and the index goes back to -1.
        webview.cueEntryIndexWhenAnnotationIsInReadyState = cueEnterIndex
        if (webview.annotationPublisherImpl.state !is AnnotationReadyState) {
            webview.annotationPublisherImpl.state.onProgressChanged(cueEnterIndex)
            webview.cueEntryIndexWhenAnnotationIsInReadyState = -1
        }
    }

    override fun onCueExit(cues: List<Cue>, cueExitType: Int) {
        if (webview.player != null) {
            super.onCueExit(cues, cueExitType)

            // Outside AnnotationReadyState the exit type is passed on as a volume change; with no
            // player bound the callback does nothing, not even logging.
            if (webview.annotationPublisherImpl.state !is AnnotationReadyState) {
                webview.annotationPublisherImpl.state.onVolumeChanged(cueExitType)
            }
            SponsoredMomentsLogger.log("VideoAnnotationWebview", "onCueExit: $cueExitType ")
        }
    }

    override fun onCueReceived(cues: List<Cue>) {
        val player = webview.player
        if (player != null) {
            // Counted only while a player is bound; otherwise cueCount keeps its old value.
            webview.annotationPublisherImpl.cueCount = cues.size
        }
    }
}
