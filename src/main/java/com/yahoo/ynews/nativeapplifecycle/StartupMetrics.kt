package com.yahoo.ynews.nativeapplifecycle

import android.view.View
import com.google.android.gms.common.ConnectionResult
import android.view.ViewGroup
import com.facebook.react.ReactRootView
import java.lang.ref.WeakReference

object StartupMetrics {
  val state = AppContextHolder()

  /** Play services availability codes (ConnectionResult) by the names the diagnostics report. */
  val playServicesStatusNames = mapOf(
    ConnectionResult.SUCCESS to "success",
    ConnectionResult.SERVICE_MISSING to "service_missing",
    ConnectionResult.SERVICE_VERSION_UPDATE_REQUIRED to "service_version_update_required",
    ConnectionResult.SERVICE_DISABLED to "service_disabled",
    ConnectionResult.SERVICE_INVALID to "service_invalid",
    ConnectionResult.SERVICE_UPDATING to "service_updating",
  )

  /** [error] and its causes, outermost first, each as its class name and message. */
  fun causeChain(error: Throwable): List<Map<String, String?>> =
    generateSequence(error) { it.cause?.takeIf { cause -> cause !== it } }
      .take(8)
      .map { mapOf("type" to it.javaClass.name, "message" to it.message) }
      .toList()

  /**
   * Shapes the measurements observed up to the first content appearance. A null [uiTotalMs] is
   * reported as unsupported rather than as a misleading zero; the durations are clamped to the
   * Int range and the counts to zero or more.
   */
  fun buildMetrics(
    uiTotalMs: Long?,
    uiMaxTaskMs: Long?,
    uiBlockingCount: Int,
    nonUiBlockingCount: Int,
  ): Map<String, Any?> = buildMap {
    put("requested", true)
    // "supported" depends on uiTotalMs alone; uiMaxTaskMs can be present or absent either way.
    put("supported", uiTotalMs != null)
    // Example: 3_000_000_000 ms becomes Int.MAX_VALUE and -5 becomes 0, so the map holds only Int
    // durations.
    if (uiTotalMs != null) put("uiTotalMs", uiTotalMs.coerceIn(0L, Int.MAX_VALUE.toLong()).toInt())
    if (uiMaxTaskMs != null) put("uiMaxTaskMs", uiMaxTaskMs.coerceIn(0L, Int.MAX_VALUE.toLong()).toInt())
    put("uiBlockingCount", uiBlockingCount.coerceAtLeast(0))
    put("nonUiBlockingCount", nonUiBlockingCount.coerceAtLeast(0))
  }

  /**
   * Walks the view tree below [view], depth first, and returns the first [ReactRootView] found.
   */
  fun findRootView(view: View): ReactRootView? {
    if (view is ReactRootView) return view
    if (view is ViewGroup) {
      // Children are searched in index order, so the lowest-index match wins.
      for (i in 0 until view.childCount) {
        findRootView(view.getChildAt(i))?.let { return it }
      }
    }
    return null
  }

  /**
   * Remembers [root] and turns off its own content-appeared logging. Does nothing once the
   * state is already marked as attached.
   */
  fun attachRoot(root: ReactRootView) {
    // The check and the writes share one lock, so no reader sees the root without armed being set.
    synchronized(state) {
      if (state.attached) return
      // Held weakly so the holder does not keep a finished activity's views alive.
      state.root = WeakReference(root)
      state.armed = true
    }
    // View calls run outside the lock, and they need not hold it.
    root.setShouldLogContentAppeared(false)
    root.viewTreeObserver.addOnPreDrawListener {
      // Returning true never holds back a frame.
      true
    }
  }
}
