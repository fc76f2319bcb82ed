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
    runCatching { executor.value.execute { StartupTracker.reportDeferredPhase() } }
      .onFailure { Log.e("YNewsStartup", "Could not enqueue the deferred-phase startup report", it) }
  }

  // Work registered during onCreate, by span name, until start() enqueues it.
  private val registered = ArrayList<Pair<String, () -> Any?>>()

  /** Registers [task] to run, timed as the span [spanName], once [start] is called. */
  @Synchronized
  fun register(spanName: String, task: () -> Any?) {
    registered.add(spanName to task)
  }

  /** Enqueues the registered work in the order it was registered, then the deferred-phase report. */
  fun start() {
    val tasks = synchronized(this) { registered.toList().also { registered.clear() } }
    for ((spanName, task) in tasks) {
      runDeferred(spanName) { StartupTracker.span(spanName) { task() } }
    }
    flushDeferred()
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
