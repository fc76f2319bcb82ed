package com.yahoo.ynews.nativeapplifecycle

import android.util.Log
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/**
 * Runs startup work that is not needed for the first frame on a background executor.
 */
object DeferredStartup {
  /**
   * Lazy, so no thread starts until work is deferred; the single thread runs tasks in the order
   * they were enqueued.
   */
  private val executor = lazy<ExecutorService> {
    Executors.newSingleThreadExecutor()
  }

  // Set once a deferred task has been enqueued.
  @Volatile private var deferredEnqueued = false

  /** Enqueues the deferred-phase startup report if any deferred task was enqueued. Best effort. */
  fun flushDeferred() {
    // With no deferred task there is no phase to report.
    if (!deferredEnqueued) return
    // The report queues behind every earlier task on the same thread.
    runCatching { executor.value.execute { StartupTrace.reportDeferredPhase() } }
      .onFailure { Log.e("YNewsStartup", "Could not enqueue the deferred-phase startup report", it) }
  }

  /**
   * Enqueues [block] to run on the deferred-startup thread.
   */
  fun runDeferred(spanName: String, block: () -> Unit) {
    runCatching {
      executor.value.execute {
        block()
      }
      // Set only after execute returns, so a rejected task leaves the flag unchanged.
      deferredEnqueued = true
    }.onFailure {
      Log.e("YNewsStartup", "Could not enqueue deferred startup task $spanName", it)
    }
  }
}
