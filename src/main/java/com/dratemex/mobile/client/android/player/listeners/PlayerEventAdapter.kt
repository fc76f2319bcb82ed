/*
 * Implements each playback callback by making the same call on every registered listener, in
 * registration order, over a snapshot of the copy-on-write set. A listener added or removed during
 * a dispatch is therefore affected only from the next call on. Play time calls go through a safe
 * cast and reach only listeners that also implement PlayTimeListener. A listener that throws ends
 * the loop: later listeners are skipped and the exception reaches the caller.
 */
package com.dratemex.mobile.client.android.player.listeners

import com.dratemex.mobile.client.android.mediaitemprovider.data.BreakItem
import com.dratemex.mobile.client.android.mediaitemprovider.data.MediaItem
import com.dratemex.mobile.client.android.player.PlaybackParameters
import com.dratemex.mobile.client.android.player.VDMSPlayer
import com.dratemex.mobile.client.android.player.error.PlayerError

/**
 * Passes each playback event on to the listeners registered with it; a subclass that overrides a
 * callback and calls super keeps them told. Made for a player, it also passes the play time on to
 * those of its listeners that listen to it.
 */
open class PlayerEventAdapter() : ListenerBroadcaster<PlaybackStateListener>(), PlaybackEventListener, PlayTimeListener {
    /**
     * Set only by the secondary constructor. It stays null after the no-argument constructor
     * unless assigned later, since it is a public var.
     */
    var player: VDMSPlayer? = null

    constructor(player: VDMSPlayer) : this() {
        this.player = player
    }

    /** The content that is on screen as the first frame renders: told as a content change. */
    fun setContentInfo(playbackStatus: Int, mediaItem: MediaItem<*, *, *, *, *, *>?, breakItem: BreakItem?) =
        onContentChanged(playbackStatus, mediaItem, breakItem)

    /**
     * The adapter is itself a PlaybackStateListener, so one adapter can be registered with another
     * to chain dispatch. Registering it with itself, directly or through a loop of adapters, would
     * recurse until the stack overflows.
     */
    override fun onIdle() = listeners.forEach { it.onIdle() }
    override fun onInitialized() = listeners.forEach { it.onInitialized() }
    override fun onInitializing() = listeners.forEach { it.onInitializing() }
    override fun onIntentToPlay() = listeners.forEach { it.onIntentToPlay() }
    override fun onPaused() = listeners.forEach { it.onPaused() }
    override fun onPlayComplete() = listeners.forEach { it.onPlayComplete() }
    /**
     * The two onPlayIncomplete overloads are forwarded separately; a listener receives only the
     * form that was called on the adapter.
     */
    override fun onPlayIncomplete() = listeners.forEach { it.onPlayIncomplete() }
    override fun onPlayIncomplete(mediaItem: MediaItem<*, *, *, *, *, *>?, breakItem: BreakItem?) =
        listeners.forEach { it.onPlayIncomplete(mediaItem, breakItem) }
    override fun onPlayInterrupted() = listeners.forEach { it.onPlayInterrupted() }
    override fun onPlayRequest() = listeners.forEach { it.onPlayRequest() }
    override fun onPlaybackBegun() = listeners.forEach { it.onPlaybackBegun() }
    override fun onPlaybackParametersChanged(playbackParameters: PlaybackParameters) =
        listeners.forEach { it.onPlaybackParametersChanged(playbackParameters) }
    /**
     * A null playerError is forwarded unchanged.
     */
    override fun onPlayerErrorEncountered(playerError: PlayerError?) =
        listeners.forEach { it.onPlayerErrorEncountered(playerError) }
    override fun onSizeAvailable(width: Long, height: Long) = listeners.forEach { it.onSizeAvailable(width, height) }
    override fun onPlayerSizeAvailable(width: Long, height: Long) =
        listeners.forEach { it.onPlayerSizeAvailable(width, height) }
    override fun onPlaying() = listeners.forEach { it.onPlaying() }
    override fun onPrepared() = listeners.forEach { it.onPrepared() }
    override fun onPreparing() = listeners.forEach { it.onPreparing() }
    override fun onAudioChanged(timestampMs: Long, oldAudioLevel: Float, newAudioLevel: Float) =
        listeners.forEach { it.onAudioChanged(timestampMs, oldAudioLevel, newAudioLevel) }
    override fun onPlaybackFatalErrorEncountered(errorCode: String, errorMessage: String) =
        listeners.forEach { it.onPlaybackFatalErrorEncountered(errorCode, errorMessage) }
    override fun onPlaybackNonFatalErrorEncountered(errorCode: String, errorMessage: String) =
        listeners.forEach { it.onPlaybackNonFatalErrorEncountered(errorCode, errorMessage) }
    override fun onFatalErrorRetry() = listeners.forEach { it.onFatalErrorRetry() }
    override fun onRenderedFirstFrame() = listeners.forEach { it.onRenderedFirstFrame() }
    override fun onFrame() = listeners.forEach { it.onFrame() }
    /**
     * setContentInfo calls this method, so a subclass that overrides onContentChanged also
     * receives those calls through its override.
     */
    override fun onContentChanged(playbackStatus: Int, mediaItem: MediaItem<*, *, *, *, *, *>?, breakItem: BreakItem?) =
        listeners.forEach { it.onContentChanged(playbackStatus, mediaItem, breakItem) }

    /**
     * Registration only accepts a PlaybackStateListener, so a listener gets play time only when it
     * implements PlayTimeListener too. The safe cast passes over the rest without error.
     */
    override fun onPlayTimeChanged(currentPositionMs: Long, contentDurationMs: Long) =
        listeners.forEach { (it as? PlayTimeListener)?.onPlayTimeChanged(currentPositionMs, contentDurationMs) }
    override fun onStall() = listeners.forEach { (it as? PlayTimeListener)?.onStall() }
    /**
     * The three durations pass on in the caller's order, with no conversion.
     */
    override fun onStallTimedOut(stallTimeoutMs: Long, playTimeMs: Long, stallTimeMs: Long) =
        listeners.forEach { (it as? PlayTimeListener)?.onStallTimedOut(stallTimeoutMs, playTimeMs, stallTimeMs) }
}
