package com.yahoo.ynews.nativeapplifecycle

import android.os.SystemClock

/**
 * Runs the startup work gated on a trigger and reports how long it took.
 */
object TriggerTracker {
  private val triggerGate = com.google.android.material.snackbar.e().apply {
    a_6 = DefaultTriggerPolicy
  }

  /**
   * Hands [trigger] to the gate and, when the gate accepts it, reports the elapsed milliseconds.
   */
  @Synchronized
  @JvmStatic
  fun recordTrigger(trigger: String) {
    // elapsedRealtime is monotonic, so wall-clock changes cannot make the duration negative.
    val startMillis = SystemClock.elapsedRealtime()
    if (triggerGate.s(trigger)) {
      StartupTrace.markReactNativeLoad(SystemClock.elapsedRealtime() - startMillis, trigger)
    }
  }
}
