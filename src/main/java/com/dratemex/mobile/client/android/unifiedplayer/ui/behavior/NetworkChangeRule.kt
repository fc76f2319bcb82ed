/*
 * Decides whether the current video may play from its Wi-Fi flag and the state of the mobile
 * network, and caps the ad bitrate on each check. Attaching the view registers a connectivity
 * broadcast receiver and fetches the ConnectivityManager, and bind hooks a listener onto the
 * player. Connectivity broadcasts, content changes and four kinds of playback telemetry all lead
 * into handleConnectionOrContentChange. That method either blocks playback through sendError or
 * clears a block and resumes. The outcome is kept in isAllowedToPlay, which videoCanPlay reports.
 * onViewAttachedToWindow must run before any check reaches hasMobileConnectivity, because
 * connectivityManager is lateinit.
 */
package com.dratemex.mobile.client.android.unifiedplayer.ui.behavior

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.net.Uri

import androidx.annotation.NonNull
import androidx.fragment.app.Fragment
import androidx.media3.common.Format
import androidx.media3.common.Timeline

import com.dratemex.mobile.client.android.analytics.events.player.ClearVideoSurfaceEvent
import com.dratemex.mobile.client.android.analytics.events.player.PlayRequestedEvent
import com.dratemex.mobile.client.android.analytics.events.player.PlayingEvent
import com.dratemex.mobile.client.android.analytics.events.player.TelemetryEvent
import com.dratemex.mobile.client.android.analytics.events.player.VideoErrorEvent
import com.dratemex.mobile.client.android.analytics.events.player.VideoStartedEvent
import com.dratemex.mobile.client.android.analytics.events.playerui.PlayPauseTapEvent
import com.dratemex.mobile.client.android.log.TinyLogger
import com.dratemex.mobile.client.android.mediaitemprovider.data.BreakItem
import com.dratemex.mobile.client.android.mediaitemprovider.data.MediaItem
import com.dratemex.mobile.client.android.mediaitemprovider.data.text.Cue
import com.dratemex.mobile.client.android.player.MediaTrack
import com.dratemex.mobile.client.android.player.PlayerConfig
import com.dratemex.mobile.client.android.player.VDMSPlayer
import com.dratemex.mobile.client.android.player.VDMSPlayerImpl
import com.dratemex.mobile.client.android.player.cue.CueAnalyticsInformation
import com.dratemex.mobile.client.android.player.error.PlayerError
import com.dratemex.mobile.client.android.player.listeners.PlayerListener
import com.dratemex.mobile.client.android.player.PlaybackParameters
import com.dratemex.mobile.client.android.player.ui.PlayerView
import com.dratemex.mobile.client.android.player.ui.behaviors.AutoPlayControls
import com.dratemex.mobile.client.android.player.ui.behaviors.NetworkAutoPlayConnectionRule
import com.dratemex.mobile.client.android.player.ui.behaviors.PlayerViewRule
import com.dratemex.mobile.client.android.sapiMediaItemProvider.config.SapiMediaItemProviderConfig
import com.dratemex.mobile.client.android.sapiMediaItemProvider.data.SapiMediaItem

import java.lang.ref.WeakReference
import java.util.SortedSet

/** Rule class to handle if video needs WiFi connection to be played. */
class NetworkChangeRule(
    private val autoPlayControls: AutoPlayControls,
    private val type: NetworkAutoPlayConnectionRule.Type
) : PlayerViewRule {

    private val TAG = "NetworkChangeRule"

    /**
     * Kept so that the next bind can remove the listener from it; it stays null until bind
     * receives a non-null player.
     */
    private var player: VDMSPlayer? = null
    /**
     * Set only in onViewAttachedToWindow; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var connectivityManager: ConnectivityManager
    /**
     * The same receiver instance is registered on attach and unregistered on detach, so the two
     * calls match.
     */
    private var connectivityMonitor = ConnectivityMonitor()
    /**
     * A single instance lets removePlayerListener remove exactly the object that addPlayerListener
     * added.
     */
    private var vdmsPlayerListener: LocalVDMSPlayerListener = LocalVDMSPlayerListener()
    /**
     * Starts true, so nothing is blocked before the first check; only sendError sets it false.
     */
    private var isAllowedToPlay = true

    override fun videoCanPlay(): Boolean {
        return isAllowedToPlay
    }

    /**
     * The fragment hooks do nothing; monitoring follows window attach and detach instead.
     */
    override fun fragmentPaused() {
    }

    override fun fragmentResumed() {
    }

    override fun setFragmentRef(fragmentRef: WeakReference<Fragment>?) {
    }

    override fun onViewAttachedToWindow(playerView: PlayerView) {
        playerView.context.registerReceiver(connectivityMonitor, IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION))
        connectivityManager = playerView.context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    }

    override fun onViewDetachedFromWindow(playerView: PlayerView) {
        try {
            // unregisterReceiver throws IllegalArgumentException when the receiver is not
            // registered, for example after a second detach; the exception is logged instead of
            // crashing.
            playerView.context?.unregisterReceiver(connectivityMonitor)
        } catch (e: IllegalArgumentException) {
            TinyLogger.log(TAG, "onViewDetachedFromWindow: ", e)
        }
    }

    override fun bind(player: VDMSPlayer?) {
        // Detaches from the previous player first so its events stop reaching this rule; a null
        // argument only detaches and leaves the stored reference unchanged.
        this.player?.let {
            it.removePlayerListener(vdmsPlayerListener)
        }

        if (player == null) {
            return
        }

        this.player = player
        this.player?.addPlayerListener(vdmsPlayerListener)
    }

    inner class LocalVDMSPlayerListener : PlayerListener {
        override fun onEvent(event: TelemetryEvent) {
            // The when has no else branch, so every other telemetry event is ignored.
            when (event) {
                is VideoStartedEvent ->
                    handleConnectionOrContentChange()
                is PlayRequestedEvent -> {
                    handleConnectionOrContentChange()
                }
                is PlayingEvent -> {
                    handleConnectionOrContentChange()
                }
                is PlayPauseTapEvent -> {
                    handleConnectionOrContentChange()
                }
            }
        }

        override fun onContentChanged(contentType: Int, mediaItem: MediaItem<*, *, *, *, *, *>?, nonLinearAdItem: BreakItem?) {
            handleConnectionOrContentChange()
        }

        override fun onPlayerSizeAvailable(width: Long, height: Long) {}
        fun onCachedPlaylistAvailable(cached: Boolean) {}
        override fun onMultiAudioLanguageAvailable(audioLanguageCodes: SortedSet<String>, mainLangCode: String?) {}
        override fun onCaptionTracksDetection(captionTracks: List<MediaTrack>?) {}
        override fun onSeekStart(fromPositionMs: Long, toPositionMs: Long) {}
        override fun onSeekComplete(positionAfterSeekMs: Long) {}
        override fun onStall() {}
        override fun onIdle() {}
        fun onContentSkipped(source: MediaItem<*, *, *, *, *, *>?, skipped: MediaItem<*, *, *, *, *, *>?) {}
        override fun onIntentToPlay() {}
        override fun onBitRateChanged(newBitRate: Long, oldBitRate: Long) {}
        override fun onClosedCaptionsEnabled(mixWithMain: Boolean, cc1: Boolean) {}
        override fun onGroupVideoTracksFound(avBitRateToPix: Map<Int, List<MediaTrack>>) {}
        override fun onMultiAudioTrackAvailable() {}
        override fun onClosedCaptionsAvailable(hasClosedCaptions: Boolean) {}
        override fun onBitRateSample(bitRate: Long, loadDurationMs: Long, bytesLoaded: Int, startTimeMs: Long) {}
        override fun onPlaybackParametersChanged(playbackParameters: PlaybackParameters) {}
        override fun onBufferComplete() {}
        override fun onCaptions(captions: List<androidx.media3.common.text.Cue>) {}
        fun onPlaybackStartDelayed() {}
        override fun onInitializing() {}
        override fun onPaused() {}
        override fun onRenderedFirstFrame() {}
        override fun onPlayTimeChanged(playTimeMs: Long, contentTimeMs: Long) {}
        fun onNetworkRequestCompleted(uri: Uri?, timeStartMs: Long, timeFinishMs: Long) {}
        override fun onFatalErrorRetry() {}
        override fun onBufferStart() {}
        override fun onPrepared() {}
        override fun onAudioChanged(direction: Long, delay: Float, gain: Float) {}
        override fun onPlaying() {}
        override fun onPlayerErrorEncountered(playerError: PlayerError?) {}
        override fun onPlaybackFatalErrorEncountered(errorCode: String, errorMessage: String) {}
        override fun onPlaybackNonFatalErrorEncountered(errorCode: String, errorMessage: String) {}
        override fun onPlayComplete() {}
        override fun onPlaybackBegun() {}
        override fun onFrame() {}
        override fun onPlayIncomplete() {}
        override fun onPlayRequest() {}
        override fun onPreparing() {}
        override fun onVideoFrameAboutToBeRendered(presentationTimeUs: Long, releaseTimeNs: Long, format: Format?) {}
        override fun onSizeAvailable(width: Long, height: Long) {}
        override fun onPlayInterrupted() {}
        override fun onStallTimedOut(gracePeriodMillis: Long, previousBitrate: Long, newBitrate: Long) {}
        fun onMetadata(metadata: Map<String, Any>?) {}
        override fun onTimelineChanged(@NonNull timeline: Timeline, reason: Int) {}
        override fun onInitialized() {}
        override fun onCueAnalyticsInformation(@NonNull cueAnalyticsInformation: CueAnalyticsInformation?) {}

        override fun onPlayIncomplete(mediaItem: MediaItem<*, *, *, *, *, *>?, breakItem: BreakItem?) {}

        override fun onCueEnter(@NonNull cues: List<Cue>, durationMs: Long) {}

        override fun onCueExit(@NonNull cues: List<Cue>, modifiedCuesCount: Int) {}

        fun onCueModified(@NonNull cues: List<String>?, @NonNull allActiveCues: List<String>?) {}

        override fun onCueRemoved(@NonNull cues: List<Cue>) {}

        override fun onCueSkipped(@NonNull cues: List<Cue>, activeMatchCount: Long, firstInactiveCueDurationMs: Long) {}

        override fun onCueReceived(@NonNull cues: List<Cue>) {}

        fun onAtlasMarkers(markers: String?) {}
        /**
         * Delegates to the two-argument onCueEnter, which is empty, so this overload also has no
         * effect.
         */
        override fun onCueEnter(@NonNull cues: List<Cue>, durationMs: Long, sequentialCount: Int) {
            onCueEnter(cues, durationMs)
        }
    }

    inner class ConnectivityMonitor : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // Re-evaluates on every connectivity broadcast without reading the intent's contents.
            handleConnectionOrContentChange()
        }
    }

    /**
     * Runs each time playback, content or connectivity changes, so it must tolerate repeated calls
     * with the same state.
     */
    fun handleConnectionOrContentChange() {
        // With no player or no current item, playback is allowed and nothing else is checked.
        var item = player?.currentMediaItem ?: run {
            isAllowedToPlay = true
            return
        }

        // Items that are not SapiMediaItem are left alone, and isAllowedToPlay keeps its previous
        // value.
        if (item !is SapiMediaItem) {
            return
        }

        var sapiMediaItem: SapiMediaItem = item;

        val isWifiAllowed = sapiMediaItem.isWifiAllowed
        // A status code of "214" blocks the item at once, before the bitrate and network checks.
        if ("214" == sapiMediaItem.statusCode) {
            sendError(sapiMediaItem)
            return
        }

        val hasMobileConnectivity = hasMobileConnectivity()
        // The metered-network limit applies while a mobile connection is up, and the Wi-Fi limit
        // applies otherwise.
        val bitrate = if (hasMobileConnectivity) {
            SapiMediaItemProviderConfig.instance.featureManager.meteredNetworkMaxBitrateKbpsForAds
        } else {
            SapiMediaItemProviderConfig.instance.featureManager.wifiMaxBitrateKbpsForAds
        }
        // A negative limit leaves both settings unchanged; a limit of 800 is written as 800000.
        if (bitrate >= 0) {
            // Configured limits are in kbps; the player takes bits per second.
            val kbps = bitrate * 1000
            // This changes the shared default config, not only this player.
            PlayerConfig.DEFAULT_CONFIG.maxBitrate = kbps
            (player as VDMSPlayerImpl?)?.adTypeFlags = kbps
        }
        if (isWifiAllowed) return
        // A restricted item with no mobile connection is blocked; when a mobile connection exists,
        // it is unblocked instead.
        if (!isWifiAllowed && !hasMobileConnectivity) {
            sendError(sapiMediaItem)
        } else {
            // play() is called only on the change from blocked to allowed, so repeated events do
            // not issue it again.
            if (!isAllowedToPlay) {
                isAllowedToPlay = true
                player?.play()
            }
            // The marker is stored as the string "false", matching the "true" that sendError
            // writes.
            sapiMediaItem.customInfo["user_interaction.user_error"] = false.toString()
        }
    }


    // region Error state
    private fun sendError(sapiMediaItem: SapiMediaItem) {
        // Blocks the item, marks it with a user error, blanks the video surface, pauses through
        // autoPlayControls and posts a VideoErrorEvent with code "214".
        isAllowedToPlay = false
        sapiMediaItem.customInfo["user_interaction.user_error"] = true.toString()
        (player as VDMSPlayerImpl?)?.apply {
            // The surface is cleared, and the matching event posted, only after the player has
            // been initialized.
            if (isPlayerInitialized) {
                player.clearVideoSurface()
                postTelemetryEvent(ClearVideoSurfaceEvent())
            }
        }
        autoPlayControls.pausePlayer()
        // The current break, which may be null, goes into the error event together with the media
        // item.
        val breakItem = player?.let { it as VDMSPlayerImpl }?.currentBreak
        val error = VideoErrorEvent(sapiMediaItem, breakItem, "214", "Video is WIFI restricted.", true)
        player?.let { it as VDMSPlayerImpl }?.postTelemetryEvent(error)
    }


    /**
     * Asks specifically about the TYPE_MOBILE network, whichever network is active; a null
     * NetworkInfo yields false.
     */
    fun hasMobileConnectivity(): Boolean {
        val activeNetworkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE)
        return activeNetworkInfo?.isConnected == true
    }
}
