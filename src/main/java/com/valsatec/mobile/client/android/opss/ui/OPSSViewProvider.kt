/*
 * Shows live playback diagnostics in a DebugStatsView that createOverlay builds, and createOverlay
 * must run before any method that touches opssOverlay. registerPlayer subscribes this object to a
 * player's telemetry. onEvent writes session text to the overlay and, for progress events, stores
 * bitrate figures and posts a CONTINUOUS message. onBitrateUpdate stores the same figures plus the
 * media item and posts a DELAYED message. The main-thread MessageHandler turns these messages into
 * text, and stopUpdates drops any pending ones before the overlay is hidden or dismissed.
 */
package com.valsatec.mobile.client.android.opss.ui

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.View
import com.dratemex.mobile.client.android.analytics.events.player.OPSSAdsDebugEvent
import com.dratemex.mobile.client.android.analytics.events.player.OPSSDebugEventOM
import com.dratemex.mobile.client.android.analytics.events.player.TelemetryEvent
import com.dratemex.mobile.client.android.analytics.events.player.TelemetryEventType
import com.dratemex.mobile.client.android.analytics.events.player.VideoProgressEvent
import com.dratemex.mobile.client.android.mediaitemprovider.data.MediaItem
import com.dratemex.mobile.client.android.player.VDMSPlayer
import com.dratemex.mobile.client.android.analytics.TelemetryListener
import com.valsatec.mobile.client.android.opss.OPSSInfoType
import java.util.Locale
import java.util.concurrent.TimeUnit

class OPSSViewProvider : OPSSOverlayProvider, TelemetryListener {

    lateinit var opssOverlay: DebugStatsView
    private var mediaItem: MediaItem<*, *, *, *, *, *>? = null
    /**
     * Raw figures shared between the telemetry callbacks, which write them, and MessageHandler,
     * which formats whatever values are current when a message is handled.
     */
    private var estimatedBitrateBps: Long = 0
    private var indicatedBitrateBps: Long = 0
    private var bufferedDurationMs: Long = 0

    enum class UpdateType(val type: Int) {
        CONTINUOUS(1001),
        SINGLE(2002),
        DELAYED(3003)
    }

    /**
     * Bound to the main looper, so handleMessage and its overlay calls run on the main thread.
     */
    private val messageHandler = MessageHandler(Looper.getMainLooper())
    private inner class MessageHandler(looper: Looper) : Handler(looper) {
        override fun handleMessage(msg: Message) {
            if (msg.what == UpdateType.CONTINUOUS.type) {
                val bitrate = formatBitrate(estimatedBitrateBps)
                val indicatedBitrate = formatBitrate(indicatedBitrateBps)
                // Whole seconds, truncated, so 2999 ms shows as 2.
                val bufferDuration = TimeUnit.MILLISECONDS.toSeconds(bufferedDurationMs)
                val bitrateText =
                    """
                        CurrentBitrate: $bitrate
                        IndicatedBitrate: $indicatedBitrate
                        BufferDuration: $bufferDuration
                    """.trimIndent()

                opssOverlay.setCurrentBitrateText(bitrateText)
            } else if (msg.what == UpdateType.DELAYED.type) {
                if (mediaItem != null) {
                    val debugInfo = mediaItem!!.debugInfo
                    opssOverlay.setCurrentMediaText(mapToString(debugInfo))
                }
            }
        }
    }

    // Sizes below 1024 keep the " KB" label; larger ones are scaled by powers of 1024
    private fun formatBitrate(bitrate: Long): String {
        val text = if (bitrate < 1024) {
            "$bitrate KB"
        } else {
            val value = bitrate.toDouble()
            val base = 1024.0
            // The exponent is the whole number of 1024 steps. For 2,500,000 the log base 1024 is
            // about 2.12, so exponent 2 picks M and the value becomes 2,500,000 / 1,048,576, about
            // 2.4, which gives 2.4 Mbps after the suffix. For 1500, exponent 1 picks k and gives
            // 1.5 kbps.
            val exponent = (Math.log(value) / Math.log(base)).toInt()
            val unit = "kMGTPE"[exponent - 1].toString()
            String.format(Locale.US, "%.1f %sb", value / Math.pow(base, exponent.toDouble()), unit)
        }
        return text + "ps"
    }

    /**
     * Writes one key : value line per entry, in the map's iteration order; an empty map gives an
     * empty string and a null value prints as null.
     */
    private fun mapToString(map: Map<String, Any?>): String {
        val stringToDisplay = StringBuilder()
        for ((key, value) in map) {
            stringToDisplay.append(key)
            stringToDisplay.append(" : ")
            stringToDisplay.append(value)
            stringToDisplay.append("\n")
        }
        return stringToDisplay.toString()
    }

    override fun hideOverlay() {
        // Pending messages are cleared first so that no queued update writes into the overlay
        // after it is hidden.
        stopUpdates()
        opssOverlay.hideFullScreen()
    }

    override fun registerPlayer(player: VDMSPlayer) {
        player.addTelemetryListener(this)
    }

    /**
     * Only the two config types reach the overlay; any other type is ignored.
     */
    override fun updateInfo(type: OPSSInfoType, information: Map<String, Any>) {
        when (type) {
            OPSSInfoType.CONTEXT_CONFIG -> opssOverlay.setContextConfigText(mapToString(information))
            OPSSInfoType.PLAYER_CONFIG -> opssOverlay.setPlayerConfigText(mapToString(information))
            else -> {}
        }
    }

    override fun onBitrateUpdate(
        estimatedBitrate: Long,
        indicatedBitrate: Long,
        bufferedDuration: Long,
        currentMediaItem: MediaItem<*, *, *, *, *, *>,
    ) {
        estimatedBitrateBps = estimatedBitrate
        indicatedBitrateBps = indicatedBitrate
        bufferedDurationMs = bufferedDuration
        mediaItem = currentMediaItem
        // Each call queues its own DELAYED message, so the media text refreshes 1.5 seconds later
        // using whatever mediaItem is current by then.
        messageHandler.sendEmptyMessageDelayed(UpdateType.DELAYED.type, 1500)
    }

    override fun onEvent(event: TelemetryEvent) {
        val eventType = TelemetryEventType.fromString(event.type())
        val sessionText = "CurrentEvent : ${event.type()}" +
            "\nVideoSession : ${event.videoSession.videoSessionId}" +
            "\nCurrentPositionMs : ${event.videoSession.currentPositionMs}" +
            "\nDurationWatchedSecs : ${event.videoSession.durationWatchedSecs}" +
            "\nLoadTimeStartMs : ${event.videoSession.loadTimeStartMs}\n"
        opssOverlay.setSessionConfigText(sessionText)
        if (eventType == TelemetryEventType.VIDEO_PROGRESS) {
            // The cast relies on every VIDEO_PROGRESS event being a VideoProgressEvent, and throws
            // ClassCastException if one is not.
            val progressEvent = event as VideoProgressEvent
            indicatedBitrateBps = progressEvent.indicatedBitrateBps
            estimatedBitrateBps = progressEvent.estimatedBitrateBps
            bufferedDurationMs = progressEvent.bufferDurationMs
            messageHandler.sendEmptyMessage(UpdateType.CONTINUOUS.type)
        }
        if (eventType == TelemetryEventType.OPSS) {
            // OPSS events are appended rather than replaced, so the ad session text builds up over
            // time.
            if (event is OPSSDebugEventOM) {
                opssOverlay.appendAdSessionText(event.toString())
            } else if (event is OPSSAdsDebugEvent) {
                opssOverlay.appendAdSessionText(event.adsEvenetname)
            }
        }
    }

    override fun onRelease() {
        stopUpdates()
        opssOverlay.isFullScreenShowing()
        opssOverlay.dismissFullScreen()
    }

    fun stopUpdates() {
        messageHandler.removeMessages(UpdateType.CONTINUOUS.type)
        messageHandler.removeMessages(UpdateType.DELAYED.type)
        messageHandler.removeMessages(UpdateType.SINGLE.type)
    }

    override fun unregisterPlayer(player: VDMSPlayer) {
        player.removeTelemetryListener(this)
    }

    override fun createOverlay(context: Context) {
        opssOverlay = DebugStatsView(context)
    }

    override fun showOverlay() {
        opssOverlay.showFullScreen()
    }

    override val isVisible: Boolean
        get() = opssOverlay.visibility == View.VISIBLE && opssOverlay.isFullScreenShowing()

    /**
     * Completion is handled like a release: updates stop and the full-screen view is dismissed.
     */
    override fun onPlayComplete() {
        onRelease()
    }
}
