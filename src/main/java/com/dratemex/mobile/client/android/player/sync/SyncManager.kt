/*
 * Keeps a player's playback aligned to a shared timeline: either a fixed distance behind the live
 * edge, or a position pushed by a sync server. At construction, an inner listener is registered on
 * the player. It tracks content changes, telemetry ids, playback start and stream offsets. On each
 * video frame it computes how far playback is from where it should be. Based on that offset and
 * the item's SyncConfig, it pauses and resumes later, seeks forward, or changes speed for a
 * computed time, with the undo steps scheduled on a main-looper Handler.
 */
package com.dratemex.mobile.client.android.player.sync

import android.annotation.SuppressLint
import android.content.Context
import android.os.Handler
import android.os.Looper
import com.google.android.exoplayer2.Format
import com.google.gson.Gson
import com.dratemex.mobile.client.android.analytics.events.player.PlayerSyncDebugInfo
import com.dratemex.mobile.client.android.analytics.events.player.SyncDebugInfoEvent
import com.dratemex.mobile.client.android.analytics.events.player.TelemetryEvent
import com.dratemex.mobile.client.android.analytics.events.player.TelemetryEventWithMediaItem
import com.dratemex.mobile.client.android.analytics.events.player.VideoSyncEvent
import com.dratemex.mobile.client.android.mediaitemprovider.data.BreakItem
import com.dratemex.mobile.client.android.mediaitemprovider.data.MediaItem
import com.dratemex.mobile.client.android.mediaitemprovider.data.SyncConfig
import com.dratemex.mobile.client.android.player.PlaybackParameters
import com.dratemex.mobile.client.android.player.PlayerSyncConfig
import com.dratemex.mobile.client.android.player.VDMSPlayer
import com.dratemex.mobile.client.android.player.listeners.PlayerListeners
import com.dratemex.video.serverSync.publisher.ServerSyncOffsetPublisher
import com.dratemex.video.serverSync.publisher.ServerSyncOffsetPublisherImpl
import handlers.HandlerUtils
import runnables.SafeRunnable
import servercommand.ServerCommand
import streamsync.StreamSyncData
import java.util.UUID
import kotlin.math.abs

/**
 * Also receives server callbacks: a connection makes the server the source of the target position,
 * and each command updates that position.
 */
internal class SyncManager(context: Context, private val player: VDMSPlayer) : ServerSyncOffsetPublisherImpl.Listener {

    private val logTag = "SyncManager"

    private val playerListener = LocalVDMSPlayerListener()

    /**
     * Refreshed from the player on content change, playback start and first rendered frame. It
     * decides whether streamOffsetMs is added to the frame position.
     */
    private var isLive = false

    /**
     * Connection for the current sync-enabled item. It is replaced in onContentChanged and becomes
     * null after disconnectExistingServerConnection.
     */
    private var syncConnection: ServerSyncOffsetPublisher? = null

    /**
     * Main-looper handler. The pause, the resume and the speed reset all run on the main thread
     * through it.
     */
    private val handler = Handler(Looper.getMainLooper())

    /**
     * Set when stream sync data arrives as null. The next eligible frame then calls resetSync
     * instead of correcting. Only non-null rendered sync data clears it.
     */
    private var resyncPending = false

    /**
     * Replaced whenever the current item carries its own SyncConfig; otherwise the previous one
     * stays in effect.
     */
    private var syncConfig = SyncConfig()

    /**
     * Last correction chosen. resetSync checks for PAUSE to decide whether playback must be
     * resumed.
     */
    private var strategy = SyncStrategy.NONE

    /**
     * playbackParams is what the player last reported; targetParams is what this class last
     * requested. The frame handler does nothing while they differ.
     */
    private var playbackParams = PlaybackParameters(0f)
    private var targetParams = PlaybackParameters(0f)

    /**
     * True while a speed change is running and its reset is scheduled. It stops each following
     * frame from starting another speed change.
     */
    private var rateAdjusting = false
    private var videoSessionId: String = ""
    private var mediaItemId: String = ""
    /**
     * Generated once per SyncManager and passed to every server connection it opens.
     */
    private val viewerId = UUID.randomUUID().toString()
    private var currentItem: MediaItem<*, *, *, *, *, *>? = null
    /**
     * Clock time minus adjusted position, recomputed per frame except for server-controlled
     * non-live playback. onPlayTimeChanged reports it only once it is positive.
     */
    private var syncStartMs = 0L
    /**
     * Long.MAX_VALUE means no server position has arrived yet; while server-controlled, the offset
     * is then 0 and no correction happens.
     */
    private var serverPositionMs = Long.MAX_VALUE
    /**
     * The only assignment in this class sets it to true, in onServerConnected.
     */
    private var serverControlled = false
    private val clockOffsetMs: Long = PlayerSyncConfig.clockOffsetMs
    private val serverSyncEnabled = PlayerSyncConfig.serverSyncEnabled

    companion object {
        @JvmStatic
        private fun setUserPause(item: MediaItem<*, *, *, *, *, *>, isUserPause: Boolean) {
            // Stores "true" or "false" as a string in the item's customInfo.
            item.customInfo["user_interaction.user_pause"] = isUserPause.toString()
        }

        @JvmStatic
        private fun currentTimeMs() =
                PlayerSyncConfig.timeSource?.getCurrentTimeMs() ?: System.currentTimeMillis()
    }

    /**
     * Posted with a delay equal to the computed time-to-sync after a speed change. Clearing
     * rateAdjusting lets a later off-target frame start a new correction.
     */
    private val resetRateRunnable = object : SafeRunnable() {
        override fun safeRun() {
            targetParams = PlaybackParameters(0f)
            player.apply {
                logTelemetryEvent(VideoSyncEvent(sourceName(), "none"))
                setPlaybackParameters(targetParams)
            }
            rateAdjusting = false
        }
    }

    /**
     * Posted with a delay equal to the pause length. It clears the user-pause flag before
     * resuming, so the sync pause is not recorded as a user one.
     */
    private val resumeRunnable = object : SafeRunnable() {
        override fun safeRun() {
            player.logTelemetryEvent(
                    VideoSyncEvent(
                            sourceName(),
                            "none"
                    )
            )
            player.getCurrentMediaItem()?.let {
                setUserPause(it, false)
            }
            player.play()
            rateAdjusting = false
        }
    }

    /**
     * Registers one listener object for playback, telemetry, play-time and media-item callbacks.
     */
    init {
        player.addPlaybackEventListener(playerListener)
        player.addTelemetryListener(playerListener)
        player.addPlayTimeChangedListener(playerListener)
        player.addMediaItemEventListener(playerListener)
    }

    /**
     * Cancels any pending resume or speed reset before restoring parameters, so a stale runnable
     * cannot undo this reset later. A sync pause is ended here so playback is not left paused.
     */
    private fun resetSync() {
        handler.apply {
            removeCallbacks(resumeRunnable)
            removeCallbacks(resetRateRunnable)
        }
        targetParams = PlaybackParameters(0f)

        player.apply {
            setPlaybackParameters(targetParams)

            if (strategy == SyncStrategy.PAUSE && getPlayerState().isPaused()) {
                player.getCurrentMediaItem()?.let {
                    setUserPause(it, false)
                    it.customInfo["user_interaction.user_error"]?.toBoolean()
                }
                play()
            }
        }

        strategy = SyncStrategy.NONE
        rateAdjusting = false
    }

    /**
     * Sends a leave message before disconnecting. Clearing currentItem makes the next content
     * change count as a new item.
     */
    private fun disconnectExistingServerConnection() {
        syncConnection?.apply {
            send("{\"act\":\"leave\"}") { }
            disconnect()
        }
        currentItem = null
        syncConnection = null
    }

    private fun sourceName(): String {
        return if (serverControlled) "server" else "client"
    }

    private inner class LocalVDMSPlayerListener : PlayerListeners.ForegroundPlayerListenerAdapter() {
        /**
         * The -1 values mean "not yet known". The frame handler returns early until the start
         * position and start clock are set, and for live streams until streamOffsetMs is set.
         */
        private var playbackBegunAtMs: Long = -1
        private var positionAtStartMs: Long = -1
        private var streamOffsetMs: Long = -1
        private var rawPositionSec: Long = -1
        private var adjustedPositionSec: Long = 0
        private var syncOffsetMs: Long = 0
        /**
         * Set when a catch-up seek is issued and cleared on the next rendered first frame, so
         * frames in between are ignored.
         */
        private var seeking = false

        private fun sendDebugInfo() {
            // Does nothing unless the active config enables sync.
            if (!syncConfig.syncEnabled) return

            player?.let {
                val debugInfo = PlayerSyncDebugInfo(
                        positionAtStartMs,
                        playbackBegunAtMs,
                        streamOffsetMs,
                        rawPositionSec,
                        adjustedPositionSec,
                        syncOffsetMs,
                        0.2f,
                        strategy.toString(),
                        videoSessionId,
                        mediaItemId,
                        syncStartMs
                )
                val event = SyncDebugInfoEvent(player?.getCurrentMediaItem(), player?.getCurrentBreakItem(), debugInfo)
                it.logTelemetryEvent(event)
            }
        }

        override fun onContentChanged(
            contentIndex: Int,
            mediaItem: MediaItem<*, *, *, *, *, *>?,
            breakItem: BreakItem?
        ) {
            super.onContentChanged(contentIndex, mediaItem, breakItem)

            // A new connection is opened only when the item differs from currentItem and both the
            // item's config and the global flag enable sync. The same item keeps its existing
            // connection.
            if (mediaItem != null) {
                // Check for whether to start or stop a new sync connection
                if (currentItem == null || !mediaItem.isSameAs(currentItem)) {
                    val syncConfig = mediaItem.syncConfig
                    if (syncConfig != null && syncConfig.syncEnabled && serverSyncEnabled) {
                        disconnectExistingServerConnection()

                        syncConnection = ServerSyncOffsetPublisherImpl(
                                syncConfig.syncSessionId,
                                viewerId,
                                this@SyncManager,
                                PlayerSyncConfig.okHttpClient,
                                PlayerSyncConfig.w3ServerUrl
                        ).apply {
                            connect(mediaItem.mediaItemIdentifier.id)
                        }
                    }
                }
            }

            // Assigned even when mediaItem is null.
            currentItem = mediaItem
            mediaItem?.syncConfig?.let {
                syncConfig = it
            }

            isLive = player.isLive
        }

        /**
         * Keeps the latest media item id and video session id seen in telemetry, which are carried
         * in the debug info.
         */
        override fun onEvent(event: TelemetryEvent) {
            super.onEvent(event)
            if (event is TelemetryEventWithMediaItem) {
                event.mediaItem?.mediaItemIdentifier?.id?.let {
                    mediaItemId = it
                }
            }
            event.videoSession?.videoSessionId?.let{
                videoSessionId = it
            }
        }

        @SuppressLint("LongLogTag")
        override fun onPlayTimeChanged(currentPlayTimeMs: Long, maxPlayTimeMs: Long) {
            // For example, syncStartMs 10500 with clockOffsetMs 500 sends co 10000.
            if (syncStartMs > 0) {
                // Report the current playback offset to the sync server
                val playbackOffsetMs = syncStartMs - clockOffsetMs
                syncConnection?.send("{\"act\":\"update\",\"state\":\"pb\",\"co\":$playbackOffsetMs}") { }
                sendDebugInfo()
            }
        }

        @SuppressLint("LongLogTag")
        override fun onPlaybackBegun() {
            super.onPlaybackBegun()
            positionAtStartMs = player.currentPositionMs
            playbackBegunAtMs = currentTimeMs()
            isLive = player.isLive
            sendDebugInfo()
        }

        @SuppressLint("LongLogTag")
        override fun onPlaybackParametersChanged(playbackParameters: PlaybackParameters) {
            super.onPlaybackParametersChanged(playbackParameters)
            playbackParams = playbackParameters
        }

        override fun onRenderedFirstFrame() {
            super.onRenderedFirstFrame()

            seeking = false

            isLive = player.isLive
        }

        @SuppressLint("LongLogTag")
        override fun onStreamSyncDataLoaded(streamSyncData: StreamSyncData?) {
            super.onStreamSyncDataLoaded(streamSyncData)
            // Null sync data cancels any running correction and defers further correction until
            // non-null data is rendered.
            if (streamSyncData == null) {
                resyncPending = true
                player.logTelemetryEvent(VideoSyncEvent(sourceName(), "none"))
                resetSync()
                return
            }
            sendDebugInfo()
        }

        @SuppressLint("LongLogTag")
        override fun onStreamSyncDataRendered(streamSyncData: StreamSyncData?) {
            super.onStreamSyncDataLoaded(streamSyncData)
            if (streamSyncData == null) {
                resyncPending = true
                player.logTelemetryEvent(VideoSyncEvent(sourceName(), "none"))
                resetSync()
                return
            }
            // Fresh non-null data ends the pending resync and stores the stream offset used for
            // live positions.
            resyncPending = false
            rateAdjusting = false
            streamOffsetMs = streamSyncData.millis
            sendDebugInfo()
        }

        @SuppressLint("LongLogTag")
        override fun onVideoFrameAboutToBeRendered(
            presentationTimeUs: Long,
            releaseTimeNs: Long,
            format: Format?
        ) {
            // Picks up a config change made on the current item after it started playing.
            if(currentItem != null) {
                val currentItemSyncConfig = currentItem!!.syncConfig
                if (currentItemSyncConfig != null && currentItemSyncConfig != syncConfig) {
                    syncConfig = currentItemSyncConfig
                }
            }
            // Ignore first frame after a seek... it's not necessarily showing the right content
            if (positionAtStartMs == -1L || playbackBegunAtMs == -1L || presentationTimeUs == 0L
                || seeking || !syncConfig.syncEnabled) return

            // Live positions cannot be computed until a stream offset has been rendered.
            if (isLive && streamOffsetMs == -1L) return

            if (resyncPending) {
                resetSync()
                return
            }

            // Dividing microseconds by 1000 gives milliseconds, e.g. 5000000 becomes 5000, and the
            // later arithmetic combines it with millisecond values.
            rawPositionSec = presentationTimeUs / 1000
            // For live streams the stream offset is added, e.g. 40000 plus 5000 gives 45000.
            val adjustedPositionMs = if (isLive) {
                streamOffsetMs + rawPositionSec
            } else {
                rawPositionSec
            }
            adjustedPositionSec = adjustedPositionMs

            // A positive offset means playback is ahead (pause or slow down); a negative one means
            // it is behind (seek or speed up). Client example: clock 55000 minus position 45000
            // gives syncStartMs 10000. With behindLiveEdgeMs 12000 and clockOffsetMs 0, the offset
            // is 2000, so playback is ahead.
            syncOffsetMs = if (serverControlled) {
                if (serverPositionMs != Long.MAX_VALUE) {
                    if (!isLive) {
                        adjustedPositionSec - serverPositionMs
                    } else {
                        syncStartMs = currentTimeMs() - adjustedPositionSec
                        serverPositionMs - (syncStartMs) + clockOffsetMs
                    }
                } else {
                    0
                }
            } else {
                syncStartMs = currentTimeMs() - adjustedPositionSec
                syncConfig.behindLiveEdgeMs - (syncStartMs) + clockOffsetMs
            }

            // Still adjusting playbackRate, skip this frame
            if (targetParams != playbackParams) {
                return
            }

            // Zero means there is nothing to correct, e.g. under server control before any
            // position has arrived.
            if (syncOffsetMs.equals(0L)) return

            // Inside the accuracy window only a non-normal speed is undone, then the strategy
            // returns to NONE.
            if (abs(syncOffsetMs) < syncConfig.syncAccuracyMs) {
                // If we're within an acceptable range
                if (playbackParams.speed != 1f) {
                    // Reset playbackRate
                    player.logTelemetryEvent(VideoSyncEvent(sourceName(), "none"))
                    resetSync()
                }
                strategy = SyncStrategy.NONE
            } else if (syncConfig.pauseOnAhead && syncOffsetMs > syncConfig.pauseToPullbackThresholdMs) {
                // Client is ahead... so pause playback until we're caught up
                val pauseDuration = syncOffsetMs

                rateAdjusting = false

                strategy = SyncStrategy.PAUSE

                handler.apply {
                    // Any pending resume is removed before posting the new one, so only one resume
                    // is scheduled.
                    HandlerUtils.post(this) {
                        player.pause()
                        player.getCurrentMediaItem()?.let {
                            setUserPause(it, false)
                        }
                    }
                    removeCallbacks(resumeRunnable)
                    HandlerUtils.postDelayed(this, resumeRunnable, pauseDuration)
                }
                player.logTelemetryEvent(
                        VideoSyncEvent(
                                sourceName(),
                                "pause",
                                abs(syncOffsetMs),
                                1f,
                                currentTimeMs() - adjustedPositionSec,
                                syncConfig.behindLiveEdgeMs,
                                player.getBufferedDurationMs(),
                                currentTimeMs(),
                                System.currentTimeMillis()
                        )
                )
            } else if (syncConfig.seekToCatchUp && syncOffsetMs < -syncConfig.seekThresholdMs
                && player.getBufferedDurationMs() > abs(syncOffsetMs)) {
                // User specified to catch up by seek over playbackRate and their threshold was exceeded
                // because we're too far behind live edge.
                // Do the catch up by seek
                seeking = true
                rateAdjusting = false

                // If we're adjusting playbackRate over some time, reset it so seek ends correctly
                if (playbackParams.speed != 1f) {
                    // Speed is reset before the seek so it ends at normal speed.
                    resetSync()
                }

                strategy = SyncStrategy.SEEK
                player.logTelemetryEvent(
                        VideoSyncEvent(
                                sourceName(),
                                "seek",
                                abs(syncOffsetMs),
                                1f,
                                currentTimeMs() - adjustedPositionSec,
                                syncConfig.behindLiveEdgeMs,
                                player.getBufferedDurationMs(),
                                currentTimeMs(),
                                System.currentTimeMillis()
                        )
                )

                val realSeekPositionMs = player.getCurrentPositionMs() + abs(syncOffsetMs)
                player.seek(realSeekPositionMs)

            } else {
                // Starts a speed change only when none is running. rate is the gap closed per
                // millisecond of playback: behind with fastForwardRate 1.1 closes 0.1 ms per ms,
                // so a -1000 offset takes about 10000 ms before resetRateRunnable restores the
                // speed.
                if (!rateAdjusting) {
                    val factor: Float
                    val rate: Float
                    val speed: Float

                    if (syncOffsetMs > 0) {
                        factor = syncConfig.slowDownRate
                        rate = 1 - syncConfig.slowDownRate
                    } else {
                        factor = syncConfig.fastForwardRate
                        rate = syncConfig.fastForwardRate - 1
                    }
                    speed = factor

                    strategy = SyncStrategy.PLAYBACKRATE
                    rateAdjusting = true
                    val timeToSyncMs = (abs(syncOffsetMs) / rate).toLong()
                    player.logTelemetryEvent(
                            VideoSyncEvent(
                                    sourceName(),
                                    "pr",
                                    abs(timeToSyncMs),
                                    speed,
                                    currentTimeMs() - adjustedPositionSec,
                                    syncConfig.behindLiveEdgeMs,
                                    player.getBufferedDurationMs(),
                                    currentTimeMs(),
                                    System.currentTimeMillis()
                            )
                    )
                    targetParams = PlaybackParameters(factor)
                    player.setPlaybackParameters(targetParams)

                    handler.apply {
                        removeCallbacks(resetRateRunnable)
                        HandlerUtils.postDelayed(this, resetRateRunnable, timeToSyncMs)
                    }
                }
            }
        }
    }

    /**
     * Takes positionMs from a parsed command when present. Parse errors are caught, and the
     * previous server position stays in place.
     */
    override fun onServerCommand(serverCommand: String) {
        try {
            val model = Gson().c(ServerCommand::class.java, serverCommand) as ServerCommand?
            model?.positionMs?.let {
                serverPositionMs = it
            }
        } catch (e: Exception) {
            e.message
        }
    }

    /**
     * From now on offsets are computed against the server position instead of behindLiveEdgeMs.
     */
    override fun onServerConnected() {
        serverControlled = true
    }
}
