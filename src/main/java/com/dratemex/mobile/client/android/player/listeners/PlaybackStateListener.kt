/*
 * Each callback has an empty body, so an implementation overrides only the events it needs.
 * PlayerEventAdapter overrides all of them to forward to its listeners. A callback added here
 * reaches no listener through that adapter until it also gets a forwarding override there.
 */
package com.dratemex.mobile.client.android.player.listeners

import com.dratemex.mobile.client.android.mediaitemprovider.data.BreakItem
import com.dratemex.mobile.client.android.mediaitemprovider.data.MediaItem
import com.dratemex.mobile.client.android.player.PlaybackParameters
import com.dratemex.mobile.client.android.player.error.PlayerError

/** The player's playback events; every callback does nothing unless a listener overrides it. */
interface PlaybackStateListener {
    fun onIdle() {}
    fun onInitialized() {}
    fun onInitializing() {}
    fun onIntentToPlay() {}
    fun onPaused() {}
    fun onPlayComplete() {}
    fun onPlayIncomplete() {}
    /**
     * A separate overload from the no-argument onPlayIncomplete; a listener receives only the form
     * that was called.
     */
    fun onPlayIncomplete(mediaItem: MediaItem<*, *, *, *, *, *>?, breakItem: BreakItem?) {}
    fun onPlayInterrupted() {}
    fun onPlayRequest() {}
    fun onPlaybackBegun() {}
    fun onPlaybackParametersChanged(playbackParameters: PlaybackParameters) {}
    fun onPlayerErrorEncountered(playerError: PlayerError?) {}
    /**
     * onSizeAvailable and onPlayerSizeAvailable are distinct callbacks with identical Long
     * parameters.
     */
    fun onSizeAvailable(width: Long, height: Long) {}
    fun onPlayerSizeAvailable(width: Long, height: Long) {}
    fun onPlaying() {}
    fun onPrepared() {}
    fun onPreparing() {}
    fun onAudioChanged(timestampMs: Long, oldAudioLevel: Float, newAudioLevel: Float) {}
    fun onPlaybackFatalErrorEncountered(errorCode: String, errorMessage: String) {}
    fun onPlaybackNonFatalErrorEncountered(errorCode: String, errorMessage: String) {}
    /** A retry after a fatal error starts (the older video SDK's toolbox). */
    fun onFatalErrorRetry() {}
    fun onRenderedFirstFrame() {}
    fun onFrame() {}
    /**
     * mediaItem and breakItem may each be null.
     */
    fun onContentChanged(playbackStatus: Int, mediaItem: MediaItem<*, *, *, *, *, *>?, breakItem: BreakItem?) {}
}
