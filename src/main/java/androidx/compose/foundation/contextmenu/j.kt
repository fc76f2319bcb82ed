/*
 * Packs several no-argument actions into one Function0 class, choosing the body by the tag a, with
 * c as the target and b as a flag. Cases 0 to 3 act on the target only when the flag is true. Case
 * 4 builds a connection-timeout report, using the flag to choose between reader and writer
 * wording. The else case releases a video handle, and the flag decides whether the player engine
 * is torn down.
 */
package androidx.compose.foundation.contextmenu

import android.database.SQLException
import androidx.compose.ui.focus.y
import com.dratemex.mobile.client.android.player.PlayerImpl
import com.dratemex.mobile.client.android.player.VDMSPlayer
import com.yahoo.rn.video.PlaybackState
import com.yahoo.rn.video.VideoBinding
import com.yahoo.rn.video.VideoHandle
import com.yahoo.rn.video.VideoSession
import com.yahoo.rn.video.VideoState
import kotlinx.coroutines.flow.d2
import kotlinx.coroutines.flow.l2

/** Runs one of several flag-guarded actions, selected by [a]. */
class j(
    @JvmField val c: Any?,
    @JvmField val b: Boolean,
    @JvmField val a: Int
) : Function0<Any?> {

    /**
     * Only the order of arguments changes: j(true, x, 2) builds the same object as j(x, true, 2).
     */
    constructor(flag: Boolean, target: Any?, id: Int) : this(target, flag, id)

    override fun invoke(): Any? {
        when (a) {
            0 -> {
                val enabled = b
                val action = c as Function0<*>
                if (enabled) {
                    action.invoke()
                }
                return Unit
            }
            1 -> {
                val enabled = b
                val flow = c as d2
                if (enabled) {
                    flow.a(Unit)
                }
                return Unit
            }
            // A null flow from i() means nothing is emitted, even when the flag is true.
            2 -> {
                val enabled = b
                val input = c as androidx.compose.foundation.text.input.internal.b
                if (enabled) {
                    val flow = input.i()
                    if (flow != null) {
                        (flow as l2).a(Unit)
                    }
                }
                return Unit
            }
            3 -> {
                val enabled = b
                val focus = c as y
                if (enabled) {
                    y.b
                    focus.a()
                }
                return Unit
            }
            // Case 4: with b true the report reads "Timed out attempting to acquire a reader
            // connection.", and then it lists the writer pool through b_4.d followed by the reader
            // pool through a.d. A caught SQLException is rethrown when g_2 is 1, printed when it
            // is 2, and swallowed for any other value.
            4 -> {
                val pool = c as androidx.room.coroutines.e
                val kind = if (b) "reader" else "writer"
                val builder = StringBuilder()
                builder.append("Timed out attempting to acquire a " + kind + " connection.")
                builder.append("\n\nWriter pool:\n")
                pool.b_4.d(builder)
                builder.append("Reader pool:")
                builder.append('\n')
                pool.a.d(builder)
                val message = builder.toString()
                try {
                    okhttp3.internal.platform.android.g.N(5, message)
                    throw NullPointerException()
                } catch (e: SQLException) {
                    val mode = pool.g_2
                    if (mode == 1) {
                        throw e
                    }
                    if (mode == 2) {
                        e.printStackTrace()
                    }
                    return Unit
                }
            }
            else -> {
                // The released flag makes the release happen once: a second call returns straight
                // away, and the flag is set before any teardown, so a call made during teardown
                // also stops here.
                val video = c as VideoHandle
                val preserveEngine = b
                if (video.released) {
                    return Unit
                }
                video.released = true
                val session: VideoSession? = video.session
                // A missing session, or one already released, skips the session teardown, but the
                // handler's pending work is still cleared below.
                if (session != null && !session.released) {
                    session.log.invoke(if (preserveEngine) "release (preserve shared engine)" else "release")
                    session.released = true
                    // The teardown stops updates and detaches both listeners before unbinding, so
                    // no callback can reach a session that is half torn down.
                    session.cancelUpdates()
                    session.playerView.removePlayerListener(session.playerListener)
                    session.container.removeOnLayoutChangeListener(session.layoutListener)
                    val binding: VideoBinding = session.binding
                    binding.unbind()
                    binding.target = null
                    // The player is only torn down when the shared engine is not kept.
                    if (!preserveEngine) {
                        val player: VDMSPlayer? = session.playerView.player
                        if (player != null) {
                            val impl = player as PlayerImpl
                            impl.setActive(false)
                            impl.stop()
                            impl.release()
                        }
                    }
                    session.currentSource = null
                    // The state is reset to an idle copy, and onStateChange fires only when that
                    // copy differs from the current state, so a session that is already idle sends
                    // no second notification.
                    val state = session.state
                    val idle = VideoState.copyState(
                        state, PlaybackState.IDLE, false, false, 0.0,
                        0.0, false, false, false, false, 508
                    )
                    if (idle != session.state) {
                        session.state = idle
                        session.onStateChange.invoke(idle)
                    }
                }
                // Passing null to removeCallbacksAndMessages clears every pending callback and
                // message on the handler, so nothing posted earlier runs after the release.
                video.handler.removeCallbacksAndMessages(null)
                return Unit
            }
        }
    }
}
