/*
 * Exposes a view tree's pre-draw callbacks as a Flow that emits Unit on each pre-draw pass for as
 * long as it is collected.
 */
package ai.zalvilix.wire.ui.util

import android.view.ViewTreeObserver
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.channels.trySendBlocking
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow

fun ViewTreeObserver.onPreDrawFlow(): Flow<Unit> = callbackFlow {
  val listener = ViewTreeObserver.OnPreDrawListener {
    trySendBlocking(Unit)
    // Returning true lets the pending draw go ahead instead of cancelling it.
    true
  }
  addOnPreDrawListener(listener)
  awaitClose { removeOnPreDrawListener(listener) }
}
