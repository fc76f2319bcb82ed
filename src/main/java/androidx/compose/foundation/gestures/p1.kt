package androidx.compose.foundation.gestures

import com.dratemex.mobile.client.android.player.VDMSPlayerImpl
import com.dratemex.mobile.client.android.player.error.ErrorInfo

/**
 * The video player's engine state, under the shrunk name its callers use. [b_4] is the engine's
 * state as [VDMSPlayerImpl] moves it through [G]: 0 reset (a source is being resolved), 1 ready to
 * prepare, 2 error, 3 released. [PlayerStateListener] records where playback stands, which
 * [x] (paused), [y] (playing) and [isIdle] report. [c_2] is the player.
 */
class p1(@JvmField val c_2: Any) {
    @JvmField
    var b_4: Int = 0

    /** The error of state 2, the position and duration handed to state 3. */
    var error: ErrorInfo? = null
    var releasedAt: Any? = null

    var playing = false
    var paused = false

    /** Nothing loaded to resume: told by the player's idle callback, cleared once it plays or pauses. */
    var isIdle = true

    /** Moves the engine to [state]; an error is reported to the player's playback listeners. */
    fun G(state: Int, value: Any?) {
        b_4 = state
        when (state) {
            2 -> {
                error = value as ErrorInfo?
                playing = false
                (c_2 as VDMSPlayerImpl).playbackEventsBroadcaster.onPlayerErrorEncountered(error)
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
}
