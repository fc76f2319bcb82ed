package androidx.compose.foundation.text.contextmenu.internal

import android.view.ActionMode
import android.view.View

import androidx.compose.foundation.MutatePriority
import androidx.compose.foundation.n1

import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * Implementation of [androidx.compose.foundation.text.contextmenu.provider.f] that wraps an
 * Android toolbar.
 */
class i(
    @JvmField val a: View,
    @JvmField val b: (() -> Unit) -> Unit,
    @JvmField val c: () -> Unit,
) : androidx.compose.foundation.text.contextmenu.provider.f {

    /**
     * The currently shown action mode, or null; finished when the waiting coroutine is cancelled.
     */
    @JvmField var h: ActionMode? = null
    /**
     * The last show task, kept so it can be found and removed before it runs.
     */
    @JvmField var i: h? = null
    @JvmField var j: Runnable? = null

    /** Ensures only one toolbar is shown at a time. */
    @JvmField val d: n1 = n1()

    /**
     * Observes state read during the toolbar callbacks so changes can refresh the menu.
     */
    @JvmField val e: androidx.compose.runtime.snapshots.u =
        androidx.compose.runtime.snapshots.u(androidx.compose.foundation.text.contextmenu.internal.d(this, 0))
    @JvmField val f: d = androidx.compose.foundation.text.contextmenu.internal.d(this, 1)
    @JvmField val g: d = androidx.compose.foundation.text.contextmenu.internal.d(this, 2)

    override suspend fun a(e: androidx.compose.foundation.text.contextmenu.provider.e) {
        // The mutex lets a new request take over by cancelling the current one, so only one
        // toolbar is shown at a time.
        d.b(MutatePriority.Default) {
            // Holds the mutex until the shown action mode is closed.
            suspendCancellableCoroutine<Unit> { continuation ->
                val onActionModeCleanup = androidx.compose.foundation.text.contextmenu.internal.g(continuation)
                val showRunnable = androidx.compose.foundation.text.contextmenu.internal.h(
                    this@i,
                    0,
                    androidx.compose.foundation.text.contextmenu.internal.f(e),
                    onActionModeCleanup,
                )
                // Stored before posting so the pending show can be removed if it has not run yet.
                i = showRunnable
                a.post(showRunnable)
                // Cancellation closes the shown mode; if the post has not run yet, it is removed so
                // it never shows.
                continuation.invokeOnCancellation {
                    a.removeCallbacks(showRunnable)
                    h?.finish()
                }
            }
        }
    }
}
