/*
 * Wraps one VDMSPlayerImpl and creates, configures, feeds and releases it for the video SDK.
 * createNewMediaPlayer disposes any current player, builds a new one with SDK-wide settings,
 * replays telemetry events queued while no player existed, and applies the stored ad view
 * provider. Many queries return false, -1, 0 or null when there is no player, but the listener
 * setters and calls such as getDuration, seek or play use !!, so they throw NullPointerException
 * until a player has been created. Data sources go through trySetDataSource or
 * setMediaPlayerDataSource, which first stop a busy or errored player.
 */
package com.yahoo.mobile.client.android.yvideosdk

import android.content.Context
import android.graphics.Bitmap
import android.view.View
import com.dratemex.mobile.client.android.analytics.TelemetryListener
import com.dratemex.mobile.client.android.analytics.events.player.TelemetryEvent
import com.dratemex.mobile.client.android.mediaitemprovider.api.VideoAPITelemetryListener
import com.dratemex.mobile.client.android.mediaitemprovider.base.DefaultMediaItem
import com.dratemex.mobile.client.android.mediaitemprovider.base.DefaultSource
import com.dratemex.mobile.client.android.mediaitemprovider.base.DefaultSourceItem
import com.dratemex.mobile.client.android.mediaitemprovider.base.DefaultStream
import com.dratemex.mobile.client.android.mediaitemprovider.pal.DefaultPal
import com.dratemex.mobile.client.android.mediaitemprovider.data.BreakItem
import com.dratemex.mobile.client.android.mediaitemprovider.data.MediaItem
import com.dratemex.mobile.client.android.player.BitmapListener
import com.dratemex.mobile.client.android.player.MediaTrack
import com.dratemex.mobile.client.android.player.PlayerConfig
import com.dratemex.mobile.client.android.player.VDMSPlayer
import com.dratemex.mobile.client.android.player.VDMSPlayerImpl
import com.dratemex.mobile.client.android.player.listeners.ClosedCaptionsEventListener
import com.dratemex.mobile.client.android.player.listeners.CueListener
import com.dratemex.mobile.client.android.player.listeners.MultiAudioTrackAvailableListener
import com.dratemex.mobile.client.android.player.listeners.PlayTimeListener
import com.dratemex.mobile.client.android.player.listeners.PlaybackEventListener
import com.dratemex.mobile.client.android.player.listeners.QoSEventListener
import com.dratemex.mobile.client.android.player.ui.PlaybackSurface
import com.valsatec.mobile.client.android.behaveg.VDMSPlayerExtent
import com.yahoo.mobile.client.android.yvideosdk.instrumentation.VideoInstrumentationManager
import com.yahoo.mobile.client.android.yvideosdk.network.retrofit.YVideoOkHttp
import com.yahoo.mobile.client.android.yvideosdk.ui.presentation.VideoSink
import com.yahoo.mobile.client.share.logging.Log
import loading.MediaItemResponse
import loading.MediaItemResponseListener
import com.dratemex.mobile.client.android.player.extensions.MediaItemObserver
import java.lang.ref.WeakReference
import com.google.android.exoplayer2.ui.AdViewProvider

class MediaPlayerManager(private val playerConfig: PlayerConfig) {

    companion object {
        private val TAG = "MediaPlayerManager"
    }

    /**
     * Cleared at the start of every trySetDataSource call. It is set to true only when that call
     * finds the player still initializing, in which case no data source was applied.
     */
    var restartOnInitialized = false
        private set

    /**
     * Holds events logged while mediaPlayer is null, in arrival order. createNewMediaPlayer
     * replays them onto the new player and empties the list, and disposeCurrentMediaPlayer also
     * empties it when it releases a player.
     */
    private val pendingTelemetryEvents = mutableListOf<TelemetryEvent>()

    /**
     * Only createNewMediaPlayer assigns a player here, and only disposeCurrentMediaPlayer sets it
     * back to null. A released player can stay here, which is why isMediaPlayerReleased also
     * checks isReleased.
     */
    var mediaPlayer: VDMSPlayerImpl? = null
        private set

    private var adViewProvider: AdViewProvider? = null
    /**
     * Read only by setDataSource(refId). Each entry becomes one stream, with the key as the
     * stream's first argument and the value as its third.
     */
    var mediaPlayListCache: Map<String, String>? = null
    var hlsPlaylist: String? = null

    /**
     * Only stores the provider. It reaches a player only when updateAdViewProvider runs, either
     * directly or after createNewMediaPlayer builds a player.
     */
    fun setAdViewProvider(adViewProvider: AdViewProvider?) {
        this.adViewProvider = adViewProvider
    }

    /**
     * Builds a player but does not store it in mediaPlayer. The player gets the application
     * context rather than the caller's context, the shared OkHttp client and a DefaultPal. It is
     * then registered with the SDK's OMSDK and Comscore hooks, and its two bitrate settings are
     * copied from the current feature flags.
     */
    fun createMediaPlayer(
        context: Context,
        surface: PlaybackSurface?,
        view: View?
    ): VDMSPlayerImpl {
        val player = VDMSPlayerImpl(
            context.applicationContext,
            playerConfig,
            YVideoOkHttp.getClient(),
            DefaultPal()
        )
        player.setSurface(surface)

        YVideoSdk.getInstance().configureOMSDKonPlayer(player, view)
        YVideoSdk.getInstance().possiblyConfigureComscoreOnPlayer(player)

        player.playbackSettings.adaptiveBitrateEnabled = YVideoSdk.getInstance().featureManager.featureFlags.isAdaptiveBitrateEnabled
        player.playbackSettings.bitrateCapEnabled = YVideoSdk.getInstance().featureManager.featureFlags.isBitrateCapEnabled
        VDMSPlayerExtent(player) // initialize extent

        return player
    }

    /**
     * The old player is disposed before the new one is assigned, so two players are never held at
     * once. context must be non-null or !! throws. The new player gets no surface here.
     */
    fun createNewMediaPlayer(
        context: Context?,
        sink: VideoSink?,
        view: View?
    ) {
        disposeCurrentMediaPlayer()
        mediaPlayer = createMediaPlayer(context!!, null, view).also {
            // Events are posted in the order they were queued, then the queue is cleared so none
            // is replayed twice.
            pendingTelemetryEvents.forEach { event ->
                it.postTelemetryEvent(event)
            }
            pendingTelemetryEvents.clear()
        }
        updateAdViewProvider()
    }

    /**
     * Does nothing when there is no player or it is already released. Otherwise it pauses the
     * engine if it is alive and playing, releases the player, and drops the reference and any
     * queued events.
     */
    fun disposeCurrentMediaPlayer() {
        mediaPlayer?.run {
            if (!isReleased) {
                engineState.run {
                    if (isAlive && isPlaying()) {
                        pause()
                    }
                }
                release()
                mediaPlayer = null
                pendingTelemetryEvents.clear()
            }
        }
    }

    fun getAudioTracks(): List<MediaTrack>? = mediaPlayer?.audioTracks

    fun getCurrentBitmap(callback: BitmapListener?, timeout: Int) {
        if (isPlaybackReady()) {
            mediaPlayer?.captureBitmap(callback, timeout)
        }
    }

    fun getCurrentBreakItem(): BreakItem? = mediaPlayer?.currentBreak

    /**
     * Returns -1 when there is no player. The bitrate is refreshed before the format is read, so
     * the value comes from the latest indication.
     */
    fun getCurrentIndicatedBitRate(): Long {
        mediaPlayer?.run {
            refreshIndicatedBitRate()
            // Scaled the same way as getCurrentObservedBitRate; 0 while no video format is known.
            return (currentFormat?.bitrate ?: 0) / 1000L
        }
        return -1
    }

    fun getCurrentMediaItem(): MediaItem<*, *, *, *, *, *>? = mediaPlayer?.currentMediaItem

    fun getCurrentMediaItems(): List<MediaItem<*, *, *, *, *, *>> {
        // Returns a new list, so callers can change it without touching the player's own list. The
        // list is empty when there is no player.
        val list = mutableListOf<MediaItem<*, *, *, *, *, *>>()
        mediaPlayer?.run {
            list.addAll(mediaItems)
        }
        return list
    }

    /**
     * Integer division in kilo units. An estimate of 2,500,000 gives 2500, and 1,999 gives 1.
     * Returns -1 when there is no player.
     */
    fun getCurrentObservedBitRate(): Long {
        mediaPlayer?.run {
            return bitrateEstimate / 1000
        }
        return -1
    }

    /**
     * Reports 0 until isPlaybackReady is true. Unlike getCurrentTime, it does not throw when there
     * is no player.
     */
    fun getCurrentPlayTime(): Long = when {
        !isPlaybackReady() -> 0
        else -> mediaPlayer!!.playheadPosition
    }

    fun getCurrentTime(): Long = mediaPlayer!!.playheadPosition

    fun getDroppedFrameCount(): Int = mediaPlayer?.droppedFrameCount ?: -1

    fun getDuration(): Long = mediaPlayer!!.contentDuration

    fun getMaxAllowedBitRate(): Long {
        mediaPlayer?.run {
            // Scaled by 1000 like the other bitrate getters, for example 4,000,000 gives 4000.
            // Returns -1 without a player.
            return mMaxVideoBitrate / 1000L
        }
        return -1
    }

    fun getPlaybackSurface(): PlaybackSurface? = mediaPlayer?.playbackSurface

    /**
     * Stops the surface showing its last frame; the player shows it again once the next frame
     * renders.
     */
    fun invalidateSurface() {
        mediaPlayer?.run {
            playbackSurface?.setRendering(false)
        }
    }

    fun isLive(): Boolean = mediaPlayer?.isLiveContent ?: false

    fun isMediaPlayerAlive(): Boolean = mediaPlayer?.engineState?.isAlive ?: false

    /**
     * Posts the event at once when a player exists, even a released one. Otherwise it queues the
     * event for the next createNewMediaPlayer.
     */
    fun logWhenMediaPlayerAvailable(event: TelemetryEvent) {
        mediaPlayer?.run {
            postTelemetryEvent(event)
        } ?: run {
            pendingTelemetryEvents.add(event)
        }
    }

    fun playNextVideo(timeoutMs: Long) {
        mediaPlayer?.run {
            playNext(timeoutMs)
        }
    }

    fun playPreviousVideo(timeoutMs: Long) {
        mediaPlayer?.run {
            playPrevious(timeoutMs)
        }
    }

    /**
     * Detaches the current view from the player.
     */
    fun prepareForViewDetach() {
        mediaPlayer?.run {
            detachView()
        }
    }

    fun prepareToPlay(restoreStartTime: Long) {
        mediaPlayer!!.prepareToPlay(0, restoreStartTime)
    }

    fun prepareToPlay(timeoutMs: Int, restoreStartTime: Long) {
        mediaPlayer!!.prepareToPlay(timeoutMs, restoreStartTime)
    }

    /**
     * Calls stop only when the engine is alive and is either out of idle or in error. An alive,
     * idle, error-free engine, and a missing player, are left untouched.
     */
    fun resetMediaplayer() {
        val playerState = mediaPlayer?.engineState
        if (playerState?.isAlive == true) {
            // stop is used as a reset when the player is not idle or is in error state
            if (!playerState.isIdle || playerState.hasError) {
                Log.b(TAG, "mediaPlayerState in error state? ${playerState.hasError}")
                mediaPlayer?.stop()
                Log.b(TAG, "!inIdleState reset complete!")
            }
        }
    }

    fun seek(whereTo: Long) {
        mediaPlayer!!.seekTo(whereTo)
    }

    fun setAudioLevel(audioLevel: Float) {
        mediaPlayer?.run {
            setVolume(audioLevel)
        }
    }

    fun setClosedCaptionsEventListener(listener: ClosedCaptionsEventListener) {
        mediaPlayer!!.closedCaptionsListeners.registerListener(listener)
    }

    fun setCueListener(listener: CueListener?) {
        // The player is dereferenced before the listener is checked, so a missing player throws
        // even for a null listener. A null listener with a player simply returns.
        mediaPlayer!!.addCueListener(listener ?: return)
    }

    /**
     * Always sets exactly one media item with an empty first argument. If mediaPlayListCache is
     * null, the source gets an empty item list. Otherwise it gets a single source item holding one
     * stream per cache key. For example, {"a" to "x", "b" to "y"} yields one item with two
     * streams, and hlsPlaylist is passed through unchanged.
     */
    fun setDataSource(refId: String) {
        val list = ArrayList<DefaultSourceItem>()

        mediaPlayListCache?.let {
            val streams = mutableListOf<DefaultStream>()
            for (key in it.keys) {
                streams.add(
                    DefaultStream(
                        key,
                        "",
                        it[key],
                        null,
                        null)
                )
            }
            DefaultSourceItem(streams).run {
                list.add(this)
            }
        }
        mediaPlayer!!.setMediaItems(listOf(
            DefaultMediaItem(
                "",
                DefaultSource(
                    refId,
                    null,
                    hlsPlaylist,
                    list
                )
            ))
        )
    }

    fun setDataSource(mediaItem: MediaItem<*, *, *, *, *, *>) {
        mediaPlayer!!.setMediaItems(listOf(mediaItem))
    }

    /**
     * Unlike the single-item overload, this one does nothing when there is no player and passes a
     * null list straight to the player.
     */
    fun setDataSource(mediaItems: List<MediaItem<*, *, *, *, *, *>>?) {
        mediaPlayer?.run {
            setMediaItems(mediaItems)
        }
    }

    fun setInstrumentationManager(manager: VideoInstrumentationManager) {
        mediaPlayer!!.addPlayerListener(manager)
    }

    /**
     * The player tells its item observer of an item that resolved (detached from its request) or
     * failed to (attached, with a reference to the resolver that can skip it or stop the list).
     */
    fun setMediaItemResponseListener(sdkMediaItemResponseListener: MediaItemResponseListener) {
        // Replaces any observer set earlier. Attached items are reported as load errors and
        // detached items as successes.
        mediaPlayer!!.mediaItemResponseListener = object : MediaItemObserver {
            override fun onMediaItemAttached(mediaItem: MediaItem<*, *, *, *, *, *>?, contextWeakReference: WeakReference<*>?) {
                // The cast is unchecked, so no type check happens at this line.
                @Suppress("UNCHECKED_CAST")
                sdkMediaItemResponseListener.onLoadError(mediaItem, contextWeakReference as WeakReference<MediaItemResponse>)
            }

            override fun onMediaItemDetached(mediaItem: MediaItem<*, *, *, *, *, *>?) {
                sdkMediaItemResponseListener.onLoadSuccess(mediaItem)
            }
        }
    }

    /**
     * The reset runs before the alive check. With no player, !! throws, and an engine that is not
     * alive gets no new source.
     */
    fun setMediaPlayerDataSource(mediaItem: MediaItem<*, *, *, *, *, *>) {
        Log.b(TAG, "setMediaPlayerDataSource")
        resetMediaplayer()
        if (mediaPlayer!!.engineState.isAlive) {
            setDataSource(mediaItem)
        }
    }

    fun setMediaPlayerDataSource(mediaItems: List<MediaItem<*, *, *, *, *, *>>?) {
        resetMediaplayer()
        if (mediaPlayer!!.engineState.isAlive) {
            setDataSource(mediaItems)
        }
    }

    fun setMultiAudioTrackListener(listener: MultiAudioTrackAvailableListener?) {
        mediaPlayer!!.multiAudioTrackListeners.registerListener(listener ?: return)
    }

    fun setPlayTimeChangedListener(listener: PlayTimeListener?) {
        mediaPlayer!!.addPlayTimeListener(listener)
    }

    fun setPlaybackEventListener(listener: PlaybackEventListener?) {
        mediaPlayer!!.addPlaybackEventListener(listener)
    }

    fun setQosEventListener(listener: QoSEventListener?) {
        mediaPlayer!!.bufferAndSeekListeners.registerListener(listener ?: return)
    }

    fun setRepeat(repeat: Boolean) {
        mediaPlayer?.run {
            setRepeat(repeat)
        }
    }

    fun setTelemetryListener(listener: TelemetryListener) {
        mediaPlayer!!.addTelemetryListener(listener)
    }

    fun setVideoAPITelemetryListener(listener: VideoAPITelemetryListener) {
        mediaPlayer!!.videoApiTelemetryListeners.registerListener(listener)
    }

    @Deprecated("")
    fun trySetSinkSurface(surface: VideoSink?) {
        // no-op
    }

    /**
     * The flag is cleared first, so it reflects only this call. A missing or released player just
     * logs "cancelled". An alive player in error gets the new items straight away. An initializing
     * player keeps its items and sets the flag. Any other alive player is paused if playing and
     * then given the items. A player that is not alive gets nothing and logs "ended".
     */
    fun trySetDataSource(mediaItems: List<MediaItem<*, *, *, *, *, *>>?) {
        Log.b(TAG, "trySetDataSource - run")
        restartOnInitialized = false
        mediaPlayer?.run {
            if (!isReleased) {
                val state = engineState
                if (state.isAlive) {
                    if (state.hasError) {
                        Log.b(TAG, "trySetDataSource - run - inErrorState")
                        setMediaPlayerDataSource(mediaItems)
                        return
                    } else if (state.isInitializing) {
                        restartOnInitialized = true
                    } else {
                        // Qualified so the check uses the manager's null-safe isPlaying rather
                        // than a member of the player receiver.
                        if (this@MediaPlayerManager.isPlaying()) {
                            pause()
                        }
                        Log.b(TAG, "trySetDataSource - run - all good")
                        setMediaPlayerDataSource(mediaItems)
                    }
                }
                Log.b(TAG, "trySetDataSource - run - ended")
                return
            }
        }

        Log.b(TAG, "trySetDataSource - run - cancelled")
    }

    /**
     * Compares identity, not equality. Passing null returns true exactly when there is no current
     * player.
     */
    fun equalsMediaPlayer(mp: VDMSPlayer?): Boolean {
        return mediaPlayer === mp
    }

    fun updateWithMediaTrack(mediaTrack: MediaTrack) {
        // The player selects the track; without a player the call does nothing.
        mediaPlayer?.selectTrack(mediaTrack)
    }



    fun pause() {
        mediaPlayer!!.pause()
    }

    fun play() {
        mediaPlayer!!.play()
    }

    fun hasMediaPlayer(): Boolean {
        return mediaPlayer != null
    }

    fun isMediaPlayerReleased(): Boolean {
        return mediaPlayer == null || mediaPlayer!!.isReleased
    }

    fun renderedFirstFrame(): Boolean {
        return mediaPlayer != null && mediaPlayer!!.hasRenderedFirstFrame()
    }

    fun updateAdViewProvider() {
        mediaPlayer?.run {
            setAdViewProvider(this@MediaPlayerManager.adViewProvider)
        }
    }

    /**
     * Unlike setAudioLevel, it skips the call when the player's volume already equals the
     * requested level.
     */
    fun updateAudioLevel(audioLevel: Float) {
        mediaPlayer?.run {
            if (volume != audioLevel) {
                setVolume(audioLevel)
            }
        }
    }

    fun hasPlaybackBegun(): Boolean {
        return mediaPlayer?.playbackHasBegun ?: false
    }

    /**
     * Same check as isPlaybackComplete.
     */
    fun inCompleteState(): Boolean {
        return mediaPlayer != null && mediaPlayer!!.engineState.isEnded
    }

    fun inErrorState(): Boolean {
        return mediaPlayer != null && mediaPlayer!!.engineState.hasError
    }

    fun isPaused(): Boolean {
        return mediaPlayer != null && mediaPlayer!!.engineState.isPaused()
    }

    fun isPlaybackComplete(): Boolean {
        return mediaPlayer != null && mediaPlayer!!.engineState.isEnded
    }

    fun isPlaybackReady(): Boolean {
        return mediaPlayer != null && mediaPlayer!!.isReadyForPlayback
    }

    fun isPlaying(): Boolean {
        return mediaPlayer != null && mediaPlayer!!.engineState.isPlaying()
    }

    /**
     * isReadyToPause, isReadyToPlay, isReadyToSeek and isPlaybackReady all use the same readiness
     * flag, so they always agree.
     */
    fun isReadyToPause(): Boolean {
        return mediaPlayer != null && mediaPlayer!!.isReadyForPlayback
    }

    fun isReadyToPlay(): Boolean {
        return mediaPlayer != null && mediaPlayer!!.isReadyForPlayback
    }

    fun isReadyToSeek(): Boolean {
        return mediaPlayer != null && mediaPlayer!!.isReadyForPlayback
    }

    fun removeTelemetryListener(listener: TelemetryListener) {
        mediaPlayer!!.removeTelemetryListener(listener)
    }

    @Deprecated("")
    fun setPlaceHolderImage(placeHolderBitmap: Bitmap?) {
        // no-op
    }

    fun unregisterCueListener(cueListener: CueListener) {
        mediaPlayer!!.removeCueListener(cueListener)
    }

    /**
     * Always returns false, whatever the arguments.
     */
    @Deprecated("")
    fun canReusePlaybackSurface(
        ignoreSurfaceDestroyed: Boolean,
        ignoreViewDestroyed: Boolean
    ): Boolean {
        return false
    }

    /**
     * Same effect as disposeCurrentMediaPlayer.
     */
    fun cleanupDispose() {
        disposeCurrentMediaPlayer()
    }

    @Deprecated("")
    fun clearPlaceholderImage(immediatePause: Boolean) {
        // no-op
    }

    /**
     * Always returns 0 and does not read the player's volume.
     */
    @Deprecated("")
    fun sinkAudioFaderLevel(): Float {
        return 0F
    }
}
