package com.quatador.mobile.ads.sponsoredmoments.prefetch

/**
 * The ad container's history event for an impression's on-screen fraction (0..1): applied to a
 * placement's metrics by [MetricsCache.updateMetrics], it adds [fraction] to their total
 * viewability ([kind] is the caller's shape).
 */
class RecordViewFraction(val fraction: Double, val kind: Int) : (AdSessionHistoryMetrics) -> AdSessionHistoryMetrics {
    override fun invoke(metrics: AdSessionHistoryMetrics): AdSessionHistoryMetrics = AdSessionHistoryMetrics(
        metrics.scoringRoundCount, metrics.reachCount, metrics.usedCount, metrics.wastedCount,
        metrics.impressionCount, metrics.fillCount, metrics.errorCount, metrics.totalViewabilityFraction + fraction
    )
}
