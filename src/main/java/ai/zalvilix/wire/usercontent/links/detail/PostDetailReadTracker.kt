/*
 * Adds up the time a lifecycle spends between resume and pause, measured with elapsedRealtime. The
 * total is handed to a suspend callback, launched on AppScope once the lifecycle is destroyed.
 */
package ai.zalvilix.wire.usercontent.links.detail

import ai.zalvilix.wire.application.AppScope
import android.os.SystemClock
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import kotlinx.coroutines.launch

/** Reports how long the lifecycle was resumed once it is destroyed. */
fun trackActiveTime(lifecycle: Lifecycle, onReport: suspend (Long) -> Unit) {
  lifecycle.addObserver(
    object : DefaultLifecycleObserver {
      private var activeTimeMs = 0L
      private var resumedAt = 0L

      override fun onResume(owner: LifecycleOwner) {
        resumedAt = SystemClock.elapsedRealtime()
      }

      override fun onPause(owner: LifecycleOwner) {
        // Adds one resumed span. For example, resuming at 10000 ms and pausing at 12500 ms adds
        // 2500 ms.
        activeTimeMs += SystemClock.elapsedRealtime() - resumedAt
      }

      override fun onDestroy(owner: LifecycleOwner) {
        // A resumed lifecycle passes through pause before destroy, so the last resumed span is
        // already counted.
        AppScope.launch { onReport(activeTimeMs) }
      }
    },
  )
}
