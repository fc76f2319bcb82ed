package com.yahoo.ynews.nativeapplifecycle

import android.os.SystemClock
import com.yahoo.mobile.client.android.yahoo.StartupTask

/**
 * Runs the startup work gated on a trigger and reports how long it took.
 */
object ReactNativeLoad {
  private val triggerGate = com.google.android.material.snackbar.e().apply {
    a_6 = DefaultTriggerPolicy
  }

  /** Installs [loader] as the work that the first trigger runs. */
  @Synchronized
  @JvmStatic
  fun install(loader: StartupTask) {
    triggerGate.a_6 = LoadingState(loader)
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
      StartupTracker.markReactNativeLoad(SystemClock.elapsedRealtime() - startMillis, trigger)
    }
  }
}
