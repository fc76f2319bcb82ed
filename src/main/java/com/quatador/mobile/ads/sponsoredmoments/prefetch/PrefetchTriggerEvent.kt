package com.quatador.mobile.ads.sponsoredmoments.prefetch

/**
 * Prefetch trigger events representing the reason a background prefetch round was kicked off.
 */
enum class PrefetchTriggerEvent(
  val totalPlacementPrefetch: Int,
  val telemetryKey: String,
) {
  /**
   * First argument is the placement prefetch total for that trigger; second is its telemetry key.
   */
  APP_FOREGROUND(2, "app_foreground"),
  PAGE_LOAD(2, "page_load"),
  PULL_TO_REFRESH(1, "pull_refresh"),
}
