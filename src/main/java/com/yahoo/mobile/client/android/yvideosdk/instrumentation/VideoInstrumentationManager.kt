/*
 * Tracks two instrumentation sessions, one for content and one for ads, and a flag that picks
 * which of them is active. Session-start calls from the owner replace or reuse those sessions and
 * set the default Snoopy params. Player events (play time, buffering, completion) and presentation
 * callbacks then write into whichever session is active. Play requests go to the ads telemetry,
 * errors go to Snoopy as warnings, and user actions go to Snoopy as events that carry the default
 * params and the presentation's extras. Timings use SystemClock.elapsedRealtime, so changes to the
 * wall clock do not affect them.
 */
package com.yahoo.mobile.client.android.yvideosdk.instrumentation

import android.os.SystemClock
import com.dratemex.mobile.client.android.mediaitemprovider.data.MediaItem
import com.dratemex.mobile.client.android.player.listeners.PlayerEventListener
import com.yahoo.mobile.client.android.yvideosdk.YAudioManager
import com.yahoo.mobile.client.android.yvideosdk.analytics.SnoopyManager
import com.yahoo.mobile.client.android.yvideosdk.ui.VideoPresentationInstrumentationListener

/**
 * A toolbox's instrumentation: it keeps the content's and the ad's instrumentation sessions (what
 * plays, since when, how long it played and buffered, mute, errors), follows the player's events
 * into them, tells the ads telemetry of play requests and logs playback errors as Snoopy warnings.
 * The sink that shows its content hands it the viewer's taps and the cast events, which it logs.
 */
open class VideoInstrumentationManager(
    private val snoopyManager: SnoopyManager,
    private val audioManager: YAudioManager,
    private val adsTelemetryManager: AdsTelemetryManager
) : PlayerEventListener, VideoPresentationInstrumentationListener {
    /**
     * Both sessions start as empty sessions from the factory, so events that arrive before any
     * session-start call still have a session to write to.
     */
    private var contentSession = YVideoInstrumentationSession.createVideoInstrumentationSessionState(null)
    private var adSession = YVideoInstrumentationSession.createVideoInstrumentationSessionState(null)
    /**
     * Chooses activeSession. The session-start calls and onContentChanged set it, and every event
     * that records on the active session reads it.
     */
    private var isAdActive = false
    /**
     * These are the Snoopy params from the latest session-start or default-params call;
     * eventParams turns their non-null values into strings for every warning and event.
     */
    private var defaultParams: Map<SnoopyManager.Params, Any?> = emptyMap()
    /**
     * Holds the elapsed-realtime mark of when buffering began, or -1 when no buffering is open.
     */
    private var bufferStartMs: Long = -1

    /** How long the toolbox took to initialize, in ms. */
    var toolboxInitializationMs: Long = 0
        private set
    var captionsEnabled = false
        private set
    var captionsAvailable = false
        private set
    /** The presentation's extras, sent with every event logged here. */
    private var instrumentationExtras: Map<String, Any?> = emptyMap()

    /** The session of what plays now: the ad's during an ad, else the content's. */
    open val activeSession: YVideoInstrumentationSession
        get() = if (isAdActive) adSession else contentSession

    /**
     * Replaces the content session outright; later content events write into the given object
     * itself.
     */
    open fun setContentSession(session: YVideoInstrumentationSession) {
        contentSession = session
    }

    open fun setAdSession(session: YVideoInstrumentationSession) {
        adSession = session
    }

    open fun onToolboxInitialized(durationMs: Long) {
        toolboxInitializationMs = durationMs
    }

    open fun onUpdateDefaultParamsWithoutVideoInfo(params: Map<SnoopyManager.Params, Any?>) {
        defaultParams = params
    }

    /** A new content session for the item, started now. */
    open fun onNewVideoSession(mediaItem: MediaItem<*, *, *, *, *, *>?, contentType: String?, params: Map<SnoopyManager.Params, Any?>) {
        // Unlike onStartOrResumeVideoSession, this always replaces the content session, even for
        // the same item, so nothing gathered on the old session carries over.
        contentSession = newSession(mediaItem, contentType)
        defaultParams = params
        isAdActive = false
    }

    /** Goes on with the content session of the item, or starts one for another item. */
    open fun onStartOrResumeVideoSession(mediaItem: MediaItem<*, *, *, *, *, *>?, contentType: String?,
                                         params: Map<SnoopyManager.Params, Any?>, playTimeMs: Long) {
        // Compares by identity. The same MediaItem object keeps the session and its counters,
        // while an equal but distinct object starts a new one. If the item is null both times, the
        // session is kept.
        if (contentSession.mediaItem !== mediaItem) {
            contentSession = newSession(mediaItem, contentType)
        }
        contentSession.contentType = contentType
        // The caller's position overrides the session's play time: resuming at 30000 ms sets
        // playTimeMs to 30000, even on a kept session.
        contentSession.playTimeMs = playTimeMs
        contentSession.isAdPlaying = false
        defaultParams = params
        isAdActive = false
    }

    /** A new ad session, started now; the ad is what plays. */
    open fun onStartNewAdSession(mediaItem: MediaItem<*, *, *, *, *, *>?, contentType: String?, params: Map<SnoopyManager.Params, Any?>) {
        adSession = newSession(mediaItem, contentType)
        // Both sessions are marked, so the content session also shows that an ad is playing while
        // the ad session takes the events.
        adSession.isAdPlaying = true
        contentSession.isAdPlaying = true
        defaultParams = params
        isAdActive = true
    }

    open fun onContentChanged(isPlaying: Boolean, isAd: Boolean) {
        // isAdActive is set before activeSession is read below, so the timestamp lands on the
        // session of the new content, whether or not it is an ad.
        isAdActive = isAd
        contentSession.isAdPlaying = isAd
        activeSession.lastStateMs = SystemClock.elapsedRealtime()
    }

    /** Ends what plays now, completed or not. */
    open fun onVideoEnded(completed: Boolean) {
        // The session is read once so all three fields land on the same one. The total is end
        // minus start: started at 10000 and ended at 70000 gives 60000.
        val session = activeSession
        session.endTimeMs = SystemClock.elapsedRealtime()
        session.totalTimeMs = session.endTimeMs - session.startTimeMs
        session.isCompleted = completed
    }

    open fun onPlayCalled() {
        adsTelemetryManager.timePlayCalledMs(SystemClock.elapsedRealtime())
    }

    open fun onUserRequestedPlay() {
        adsTelemetryManager.onUserRequestedPlay(true)
    }

    open fun onAutoPlayRequested(autoplayActive: Boolean) {
        adsTelemetryManager.setIsAutoPlayActive(autoplayActive)
    }

    open fun onViewPrepared() {
        activeSession.lastStateMs = SystemClock.elapsedRealtime()
    }

    open fun onCaptionsToggle(enabled: Boolean) {
        captionsEnabled = enabled
    }

    /** The system volume changed: what plays is muted at 0. */
    open fun onVolumeChange(volume: Int) {
        // Only 0 counts as muted, so volume 1 unmutes. onPlayTimeChanged re-reads the music stream
        // volume and can overwrite this.
        activeSession.isMuted = volume == 0
    }

    /** Records the error on what plays and logs it as a warning with the video's id. */
    open fun logGeneralPlaybackError(errorCode: String, message: String) {
        // Codes that are not numbers are recorded as 0, so "404" stores 404 but "E_NET" stores 0.
        // The raw string still goes to Snoopy.
        activeSession.errorCode = errorCode.toIntOrNull() ?: 0
        val params = HashMap<SnoopyManager.Params, String>()
        // Only the video id is sent with this warning, not the full default params that
        // eventParams would add.
        defaultParams[SnoopyManager.Params.VIDEO_ID]?.let { params[SnoopyManager.Params.VIDEO_ID] = it.toString() }
        snoopyManager.logWarning(params, errorCode, message)
    }

    override fun onPlayTimeChanged(currentPositionMs: Long, contentDurationMs: Long) {
        activeSession.playTimeMs = currentPositionMs
        // Mute is worked out again on every tick from the music stream volume, so a volume-button
        // change shows up at the next time update.
        activeSession.isMuted = audioManager.musicStreamVolume == 0
    }

    override fun onBufferStart() {
        activeSession.isBuffering = true
        // A second start before a complete moves the mark forward, so only the later span is
        // counted.
        bufferStartMs = SystemClock.elapsedRealtime()
    }

    override fun onBufferComplete() {
        val session = activeSession
        session.isBuffering = false
        // This guard skips a complete that has no matching start. Resetting to -1 keeps a second
        // complete from adding the same span again. For example, a start at 5000 and a complete at
        // 7500 add 2500 ms.
        if (bufferStartMs >= 0) {
            session.bufferTimeMs += SystemClock.elapsedRealtime() - bufferStartMs
            bufferStartMs = -1
        }
    }

    override fun onPlayComplete() {
        activeSession.isCompleted = true
    }

    override fun setInstrumentationExtras(extras: Map<String, Any>?) {
        // A null value clears the extras, so later user events carry only their own values.
        instrumentationExtras = extras ?: emptyMap()
    }

    override fun isClosedCaptionEnabled(enabled: Boolean) {
        captionsEnabled = enabled
    }

    override fun isClosedCaptionAvailable(available: Boolean) {
        captionsAvailable = available
    }

    override fun logChromeToggle(visible: Boolean) = logUserEvent("video_chrome_toggle", "visible" to visible)

    override fun logPlayPauseTap(play: Boolean) = logUserEvent("video_play_pause_tap", "play" to play)

    /**
     * The tap sets mute on what plays as well as logging the event.
     */
    override fun logVolumeToggleTapped(muted: Boolean) {
        activeSession.isMuted = muted
        logUserEvent("video_volume_toggle_tap", "muted" to muted)
    }

    override fun logAudioStreamChanged(fromLanguage: String?, toLanguage: String?) =
        logUserEvent("video_audio_stream_changed", "from" to fromLanguage, "to" to toLanguage)

    override fun logAdClick(adKey: String?) = logUserEvent("video_ad_click", "ad_key" to adKey)

    /**
     * Deep-link errors are logged as warnings with all the default params; a null code or message
     * is passed as an empty string.
     */
    override fun logDeepLinkError(errorCode: String?, errorMessage: String?) =
        snoopyManager.logWarning(eventParams(), errorCode ?: "", errorMessage ?: "")

    override fun logCastError(errorCode: String?, errorStatus: String?, durationMs: Long, positionMs: Long) {
        activeSession.errorCode = errorCode?.toIntOrNull() ?: 0
        // The status, position and duration are folded into one message, e.g. "cast timeout at
        // 1200 of 60000 ms".
        snoopyManager.logWarning(eventParams(), errorCode ?: "", "cast $errorStatus at $positionMs of $durationMs ms")
    }

    override fun logCastConnectionStateChanged(connected: Boolean, positionMs: Long) =
        logUserEvent("video_cast_connection", "connected" to connected, "position_ms" to positionMs)

    private fun eventParams(): Map<SnoopyManager.Params, String> {
        val params = HashMap<SnoopyManager.Params, String>()
        // Null values are dropped and the rest are turned into strings, so the map handed to
        // Snoopy holds no nulls.
        defaultParams.forEach { (param, value) -> if (value != null) params[param] = value.toString() }
        return params
    }

    private fun logUserEvent(eventName: String, vararg values: Pair<String, Any?>) {
        val custom = LinkedHashMap<String, String>()
        // Extras go in first and the event's own values after them, so a value with the same key
        // as an extra replaces it. Nulls from either side are skipped.
        instrumentationExtras.forEach { (key, value) -> if (value != null) custom[key] = value.toString() }
        values.forEach { (key, value) -> if (value != null) custom[key] = value.toString() }
        snoopyManager.logEvent(eventName, eventParams(), custom, true)
    }

    private fun newSession(mediaItem: MediaItem<*, *, *, *, *, *>?, contentType: String?): YVideoInstrumentationSession {
        val session = YVideoInstrumentationSession.createVideoInstrumentationSessionState(null)
        session.mediaItem = mediaItem
        session.contentType = contentType
        // The start time is set here, so the total in onVideoEnded covers the time since this
        // call.
        session.startTimeMs = SystemClock.elapsedRealtime()
        return session
    }
}
