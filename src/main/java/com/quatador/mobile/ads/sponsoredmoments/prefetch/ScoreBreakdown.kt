package com.quatador.mobile.ads.sponsoredmoments.prefetch

/**
 * Diagnostic score breakdown for telemetry / logging.
 */
data class ScoreBreakdown(
  val reachRate: Double,
  val useRate: Double?,
  val quality: Double?,
  val finalScore: Double
)
