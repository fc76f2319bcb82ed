/*
 * Shows player debug statistics in a full-screen DebugStatsView and keeps them refreshed. Once
 * attachPlayer registers the controller, player events reach onEvent, which rewrites the session
 * text, appends ad lines or stores a new position. Redraws go through a main-thread Handler: each
 * updateStats call queues another one 1.5 s later, so the cycle repeats until show, hide or
 * release clears the queue. initialize must run first.
 */
package com.valsatec.mobile.client.android.opss.ui

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.View
import com.dratemex.mobile.client.android.analytics.events.player.OPSSAdsDebugEvent
import com.dratemex.mobile.client.android.analytics.events.player.OPSSDebugEventOM
import com.dratemex.mobile.client.android.analytics.events.player.TelemetryEvent
import com.dratemex.mobile.client.android.analytics.events.player.TelemetryEventType
import com.dratemex.mobile.client.android.analytics.events.player.VideoProgressEvent
import com.dratemex.mobile.client.android.mediaitemprovider.data.MediaItem
import com.dratemex.mobile.client.android.player.VDMSPlayer
import com.dratemex.mobile.client.android.player.VDMSPlayerImpl
import com.dratemex.mobile.client.android.player.listeners.PlayerListener
import com.valsatec.mobile.client.android.opss.OPSSInfoType
import java.util.Locale

class OpssOverlayController : OpssPanel, OpssOverlayProvider, PlayerListener {

    /** The redraw messages' codes (as OPSSViewProvider, the other version of this panel, gives them). */
    private enum class UpdateType(val type: Int) { CONTINUOUS(1001), SINGLE(2002), DELAYED(3003) }

    /**
     * Set only by initialize; reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var opssOverlay: DebugStatsView
    private var mediaItem: MediaItem<*, *, *, *, *, *>? = null
    private var currentPositionMs: Long = 0
    private var durationMs: Long = 0
    @Suppress("MagicNumber")
    private val handler = Handler(Looper.getMainLooper(), { msg ->
        when (msg.what) {
            // All three codes take the same path: a redraw from the stored fields, which in turn
            // queues the next delayed message.
            UpdateType.CONTINUOUS.type -> {
                updateStats(currentPositionMs, durationMs, mediaItem)
            }
            UpdateType.DELAYED.type -> {
                updateStats(currentPositionMs, durationMs, mediaItem)
            }
            UpdateType.SINGLE.type -> updateStats(currentPositionMs, durationMs, mediaItem)
        }
        true

    })

    override fun show() {
        // Clearing all pending redraws stops the repeating cycle, and the overlay is opened only
        // when it is not already full screen.
        handler.removeMessages(UpdateType.CONTINUOUS.type)
        handler.removeMessages(UpdateType.DELAYED.type)
        handler.removeMessages(UpdateType.SINGLE.type)
        if (!opssOverlay.isFullScreenShowing()) opssOverlay.showFullScreen()
    }

    override fun hide() {
        handler.removeMessages(UpdateType.CONTINUOUS.type)
        handler.removeMessages(UpdateType.DELAYED.type)
        handler.removeMessages(UpdateType.SINGLE.type)
        opssOverlay.hideFullScreen()
    }

    /**
     * The cast throws ClassCastException for any VDMSPlayer that is not a VDMSPlayerImpl;
     * detachPlayer has the same requirement.
     */
    override fun attachPlayer(player: VDMSPlayer) {
        (player as VDMSPlayerImpl).addPlayerListener(this)
    }

    override fun detachPlayer(player: VDMSPlayer) {
        (player as VDMSPlayerImpl).removePlayerListener(this)
    }

    override fun showInfo(type: OPSSInfoType, information: Map<*, *>) {
        when (type) {
            OPSSInfoType.PLAYER_CONFIG -> opssOverlay.setPlayerConfigText(information.formatInfoMap())
            OPSSInfoType.CONTEXT_CONFIG -> opssOverlay.setContextConfigText(information.formatInfoMap())
        }
    }

    private fun Map<*, *>.formatInfoMap(): String {
        val stringBuilder = StringBuilder()
        // Keys must be Strings or the cast throws. For mapOf("fps" to 30) the result is "fps :
        // 30\n", and an empty map gives an empty string.
        for ((key, value) in this) {
            stringBuilder.append(key as String).append(" : ").append(value).append("\n")
        }
        return stringBuilder.toString()
    }

    companion object {
        private fun Long.formatBytes(): String {
            return if (this < 1024) "${this} KB" + "ps" else java.lang.String.format(
                Locale.US,
                "%.1f %sb",
                (this / Math.pow(
                    1024.toDouble(),
                    Math.log(this.toDouble())
                        .div(Math.log(1024.toDouble()))
                        .toInt().toDouble()
                )),
                ("kMGTPE")[
                    Math.log(this.toDouble())
                        .div(Math.log(1024.toDouble()))
                        .toInt() - 1
                ]
            ) + "ps"
        }
    }

    override fun initialize(context: Context) {
        opssOverlay = DebugStatsView(context)
    }

    override fun release() {
        // Passing null removes every callback and message of this handler, which ends the redraw
        // cycle before the overlay is dismissed.
        handler.removeCallbacksAndMessages(null)
        opssOverlay.dismissFullScreen()
    }

    /**
     * These four overrides only forward to attachPlayer, detachPlayer, showInfo and release, so
     * both names of each operation behave alike.
     */
    override fun addPlayerListener(player: VDMSPlayer) = attachPlayer(player)

    override fun removePlayerListener(player: VDMSPlayer) = detachPlayer(player)

    override fun addInfo(opssInfoType: OPSSInfoType, infoMap: Map<*, *>) = showInfo(opssInfoType, infoMap)

    override fun onRelease() = release()

    /** Shows the player session and version, and redraws the stats from the given position. */
    override fun setPlaybackInfo(currentPositionMs: Long, durationMs: Long, playerSessionId: String?, playerVersion: String?) {
        // No media item is passed in, so the redraw keeps the one stored by the last updateStats
        // call.
        opssOverlay.setSessionConfigText("playerSessionId : $playerSessionId\nplayerVersion : $playerVersion\n")
        updateStats(currentPositionMs, durationMs, mediaItem)
    }

    /**
     * True only when the view is VISIBLE and its full-screen form is showing.
     */
    override fun isVisible(): Boolean = opssOverlay.visibility == View.VISIBLE && opssOverlay.isFullScreenShowing()

    override fun updateStats(currentPositionMs: Long, durationMs: Long, mediaItem: MediaItem<*, *, *, *, *, *>?) {
        // Only stores the values and queues a delayed message. When that message runs, the handler
        // calls this method again with the stored values, which queues the next message.
        this.currentPositionMs = currentPositionMs
        this.durationMs = durationMs
        this.mediaItem = mediaItem
        handler.sendEmptyMessageDelayed(UpdateType.DELAYED.type, 1500)
    }

    override fun onEvent(event: TelemetryEvent) {
        val currentEvent = event.eventName
        val typeEnum = TelemetryEventType.fromString(currentEvent)
        val videoSession = event.videoSession
        // Each event replaces the whole session text, including the text set by setPlaybackInfo.
        opssOverlay.setSessionConfigText(
            (
                    "CurrentEvent : $currentEvent\n" +
                            "VideoSession : ${videoSession.sessionId}\n" +
                            "CurrentPositionMs : ${videoSession.currentPositionMs}\n" +
                            "DurationWatchedSecs : ${videoSession.durationWatchedSecs}\n" +
                            "LoadTimeStartMs : ${videoSession.loadTimeStartMs}\n"
                    )
        )
        if (typeEnum == TelemetryEventType.VIDEO_PROGRESS) {
            // The cast assumes every event of this type is a VideoProgressEvent. The new position
            // and duration are stored, and the immediate message redraws them with the stored
            // media item.
            val videoProgressEvent = event as VideoProgressEvent
            this.currentPositionMs = videoProgressEvent.currentPositionMs
            this.durationMs = videoProgressEvent.durationMs
            handler.sendEmptyMessage(UpdateType.CONTINUOUS.type)
        }
        if (typeEnum == TelemetryEventType.OPSS) {
            // OM events append a fixed line, while ads events append their event name as given,
            // with no newline added.
            if (event is OPSSDebugEventOM) {
                opssOverlay.appendAdSessionText("RefData : null : null\n")
            } else if (event is OPSSAdsDebugEvent) {
                opssOverlay.appendAdSessionText(event.adsEvenetname)
            }
        }
    }

    override fun onPlayComplete() {
        // On completion the pending redraws are cleared and the full-screen overlay opens.
        show()
    }
}
