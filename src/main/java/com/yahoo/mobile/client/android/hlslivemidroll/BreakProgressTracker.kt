/*
 * Follows one HLS live break item and fires quartile and completion milestones to a fixed list of
 * helpers. Construction registers eventHandler on the player, and eventHandler feeds positions
 * into updateProgress. updateProgress compares each position with lastPosition to find the
 * thresholds crossed since the previous update. finishSafely drives progress to the full duration
 * and then calls finish, which marks the tracker finished, calls onDestroy on each helper and
 * detaches from the player. The quartile, completed and finished flags let each milestone and the
 * teardown run at most once.
 */
package com.yahoo.mobile.client.android.hlslivemidroll

import com.facebook.imagepipeline.memory.r
import com.google.android.gms.measurement.internal.u
import com.dratemex.mobile.client.android.analytics.events.player.LiveInStreamBreakItemStartedEvent
import com.dratemex.mobile.client.android.log.TinyLogger
import com.dratemex.mobile.client.android.mediaitemprovider.data.BreakItemUtils
import com.dratemex.mobile.client.android.mediaitemprovider.data.liveinstream.HlsLiveInStreamBreakItem
import com.dratemex.mobile.client.android.player.VDMSPlayer
import com.dratemex.mobile.client.android.player.VDMSPlayerImpl

class BreakProgressTracker(
        liveInStreamBreakItemStartedEvent: LiveInStreamBreakItemStartedEvent,
        val breakItem: HlsLiveInStreamBreakItem,
        val player: VDMSPlayer,
        vastProcessor: r): Any()
{
    val logger: TinyLogger = TinyLogger
    val dispatcher: u = u(12)
    /**
     * Every milestone reaches the helpers in this order.
     */
    val listeners: ArrayList<MultiRoleHelper> = arrayListOf(
            PubLogListener(breakItem),
            AppContextHolder(),
            VastEventForwarder(breakItem, vastProcessor))
    val eventHandler: BreakEventHandler = BreakEventHandler(this)

    // Start offset for this break item
    var startOffset = 0L

    var finished = false
    var completed = false
    /**
     * Relative position, in ms, from the previous update; a threshold fires only when it is
     * crossed from below.
     */
    var lastPosition = 0L
    var quartile = 0

    init {
        val p: VDMSPlayer = player
        val eh: BreakEventHandler = eventHandler
        (p as VDMSPlayerImpl).addTelemetryListener(eh)
    }

    fun finish() {
        if (finished) {
            return
        }
        val p: VDMSPlayer = player
        val eh: BreakEventHandler = eventHandler
        try {
            // Set before the helpers run, so a re-entrant finish returns at once.
            finished = true
            listeners.map { it.onDestroy() }
        } finally {
            // Always detach from the player's telemetry, even if a listener throws.
            (p as VDMSPlayerImpl).removeTelemetryListener(eh)
        }
    }

    /**
     * Performs any outstanding progress tracking up to the full duration
     * before the break item is finished with the finish() call.
     */
    companion object {
        fun finishSafely(item: BreakProgressTracker) {
            try {
                // If completion was already reached, nothing is replayed and only finish runs.
                if (!item.completed) {
                    try {
                        val durationMillis = BreakItemUtils.getDurationMillis(item.breakItem)
                        try {
                            item.updateProgress(durationMillis)
                        } finally {
                            item.lastPosition = durationMillis
                        }
                    } finally {
                        // Set in finally so a throwing listener cannot leave the item open for
                        // another flush.
                        item.completed = true
                    }
                }
            } finally {
                try {
                    item.finish()
                } catch (e: Exception) {
                    item.eventHandler.reportError("exception during onFinish", e)
                }
            }
        }
    }

    fun updateProgress(currentPosition: Long) {
        val largestExpectedPosition = BreakItemUtils.getDurationMillis(breakItem)
        val last = lastPosition

        // For a 30000 ms break the thresholds are 7500, 15000 and 22500, and a jump from 5000 to
        // 16000 fires first quartile and midpoint in one call. With a duration of 0 no milestone
        // fires, because lastPosition starts at 0.
        val firstSegment = largestExpectedPosition / 4
        val midPoint = largestExpectedPosition / 2
        val thirdSegment = midPoint + firstSegment

        if ( (last < firstSegment) && (currentPosition >= firstSegment) && (quartile < 1) ) {
            quartile = 1
            listeners.map { it.onFirstQuartile() }
        }
        if ( (last < midPoint) && (currentPosition >= midPoint) && (quartile < 2) ) {
            quartile = 2
            listeners.map { it.onMidpoint() }
        }
        if ( (last < thirdSegment) && (currentPosition >= thirdSegment) && (quartile < 3) ) {
            quartile = 3
            listeners.map { it.onThirdQuartile() }
        }
        if ( (last < largestExpectedPosition) && (currentPosition >= largestExpectedPosition) && !completed) {
            completed = true
            listeners.map { it.onComplete() }
        }
    }

}
