/*
 * Turns player telemetry for one break item into calls on its BreakProgressTracker. onEvent drops
 * events once the tracker is finished, insists on the main thread and then dispatches to the
 * handlers below. Progress positions are made relative to the break and fed to updateProgress.
 * Completion, break end and a new start flush the remaining milestones through finishSafely, while
 * release and incomplete playback only call finish. Any exception while handling an event finishes
 * the tracker.
 */
package com.yahoo.mobile.client.android.hlslivemidroll

import android.os.Looper
import com.quatador.mobile.ads.sponsoredmoments.utils.SponsoredMomentsLogger
import com.dratemex.mobile.client.android.analytics.TelemetryListener
import com.dratemex.mobile.client.android.analytics.events.player.AnalyticsCollector
import com.dratemex.mobile.client.android.analytics.events.player.LiveInStreamBreakItemEndedEvent
import com.dratemex.mobile.client.android.analytics.events.player.LiveInStreamBreakItemStartedEvent
import com.dratemex.mobile.client.android.analytics.events.player.PlayerReleasedEvent
import com.dratemex.mobile.client.android.analytics.events.player.TelemetryEvent
import com.dratemex.mobile.client.android.analytics.events.player.VideoCompletedEvent
import com.dratemex.mobile.client.android.analytics.events.player.VideoIncompleteEvent
import com.dratemex.mobile.client.android.analytics.events.player.VideoProgressEvent

/**
 * Telemetry listener that drives a BreakProgressTracker for a single break item.
 */
class BreakEventHandler(val tracker: BreakProgressTracker): TelemetryListener, AnalyticsCollector {
    fun reportError(contextInfo: String, e: Exception) {
        tracker.logger.log("HlsLiveMidSingleProc", contextInfo, e)
    }

    override fun onEvent(event: TelemetryEvent) {
        // After finish, events are only logged as warnings, so no milestone or teardown runs a
        // second time.
        if (tracker.finished) {
            SponsoredMomentsLogger.logWarning("HlsLiveMidSingleProc", "Finished but received event:${event}")
            return
        }
        try {

            // The exception is thrown inside the try, so an event off the main thread is logged
            // and ends tracking instead of reaching the player.
            if (Looper.myLooper() != Looper.getMainLooper()) {
                throw IllegalStateException("HLS telemetry processing requires the main thread")
            }

            SponsoredMomentsLogger.logVerbose("HlsLiveMidSingleProc", "processing event:${event}")
            // Dispatches the event to this collector's matching on* override below.
            event.reportTo(this)
        } catch (e: Exception) {
            tracker.logger.log("HlsLiveMidSingleProc", event.toString(), e)
            try {
                // An Exception from finish is only reported here, so it does not reach the player.
                tracker.finish()
            } catch (e2: Exception) {
                reportError("Error in Error finish() processing for$event", e2)
            }
        }
    }

    override fun onVideoProgress(videoProgressEvent: VideoProgressEvent) {
        val position = videoProgressEvent.positionMs
        // For example, positionMs 125000 with startOffset 120000 gives 5000 ms into the break.
        val adjustedPositionMs = position - tracker.startOffset
        try {
            tracker.updateProgress(adjustedPositionMs)
        } finally {
            // Stored in finally so the next event compares against this position even if a
            // listener throws.
            tracker.lastPosition = adjustedPositionMs
        }
    }

    override fun onVideoCompleted(videoCompletedEvent: VideoCompletedEvent) {
        BreakProgressTracker.finishSafely(tracker)
    }

    override fun onLiveInStreamBreakItemEnded(liveInStreamBreakItemEndedEvent: LiveInStreamBreakItemEndedEvent) {
        BreakProgressTracker.finishSafely(tracker)
    }

    override fun onPlayerReleased(playerReleasedEvent: PlayerReleasedEvent) {
        // Break item handling is aborted for this case.
        tracker.finish()
    }

    override fun onVideoIncomplete(videoIncompleteEvent: VideoIncompleteEvent) {
        // Break item handling is aborted for this case.
        tracker.finish()
    }

    override fun onLiveInStreamBreakItemStarted(liveInStreamBreakItemStartedEvent: LiveInStreamBreakItemStartedEvent) {
        SponsoredMomentsLogger.logWarning("HlsLiveMidSingleProc", "started event found in Wrapper.")
        // A new break item starting ends this one, so its remaining milestones are flushed before
        // finishing.
        BreakProgressTracker.finishSafely(tracker)
    }
}
