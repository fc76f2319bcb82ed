package androidx.compose.foundation.gestures

import com.dratemex.mobile.client.android.player.VDMSPlayer
import com.dratemex.mobile.client.android.player.error.ErrorInfo
import com.dratemex.mobile.client.android.player.listeners.PlaybackStateListener

/**
 * The video player's engine state. [b_4] is the engine's
 * state as the player moves it through [G]: 0 reset (a source is being resolved), 1 ready to
 * prepare, 2 error, 3 released. The player's PlayerStateListener records where playback stands,
 * which [x] (paused), [y] (playing), [w] (played to the end) and [isIdle] report; the player tells
 * [adPlaying] and [buffering]. [c_2] is the player; [errorListener] (its playback listeners) hears
 * of state 1 (initialized: its source resolved) and of state 2's error.
 */
class PlayerEngineState(@JvmField val c_2: Any) {
    @JvmField
    var b_4: Int = 0

    /** The error of state 2, the position and duration handed to state 3. */
    var error: ErrorInfo? = null
    var releasedAt: Any? = null

    var playing = false
    var paused = false
    var completed = false
    var adPlaying = false
    var buffering = false
    var errorListener: PlaybackStateListener? = null

    /** Nothing loaded to resume: told by the player's idle callback, cleared once it plays or pauses. */
    var isIdle = true

    /**
     * Moves the engine to [state]; the player's playback listeners hear that it is initialized
     * (state 1) or of its error (state 2).
     */
    fun G(state: Int, value: Any?) {
        b_4 = state
        when (state) {
            1 -> {
                error = null
                errorListener?.onInitialized()
            }
            2 -> {
                error = value as ErrorInfo?
                playing = false
                errorListener?.onPlayerErrorEncountered(error)
            }
            3 -> {
                releasedAt = value
                playing = false
                paused = false
            }
            else -> error = null
        }
    }

    fun x(): Boolean = paused

    fun y(): Boolean = playing

    fun w(): Boolean = completed

    fun isPaused(): Boolean = paused

    fun isPlaying(): Boolean = playing

    fun isAdPlaying(): Boolean = adPlaying

    fun isBuffering(): Boolean = buffering

    /** Content is loaded and neither failed nor released: it plays or stands paused. */
    fun isActive(): Boolean = (playing || paused) && b_4 != 2 && b_4 != 3

    fun shouldKeepScreenOn(): Boolean = playing

    val state: Int get() = b_4
    val stateCode: Int get() = b_4
    val isEnded: Boolean get() = completed
    val hasError: Boolean get() = b_4 == 2

    /** Not released (state 3). */
    val isAlive: Boolean get() = b_4 != 3

    /** A source is being resolved (state 0) for content that was already loaded. */
    val isInitializing: Boolean get() = b_4 == 0 && !isIdle
    val isLiveContent: Boolean get() = (c_2 as VDMSPlayer).isLiveContent
}
