package androidx.compose.ui.text.font

import com.quatador.mobile.ads.sponsoredmoments.prefetch.AdSessionHistoryMetrics

/**
 * A kind class of the ads SDK in the package that the shrinker gave it:
 * the ad container's history events for intelligent prefetch, each applied to a placement's
 * metrics by `MetricsCache.updateMetrics`. Kind 28 records that the placement was reached (an ad
 * opportunity), kind 29 that its ad made an impression.
 */
class AdHistoryEvent(@JvmField val kind: Int) : (AdSessionHistoryMetrics) -> AdSessionHistoryMetrics {
    override fun invoke(metrics: AdSessionHistoryMetrics): AdSessionHistoryMetrics = when (kind) {
        28 -> AdSessionHistoryMetrics(
            metrics.scoringRoundCount, metrics.reachCount + 1, metrics.usedCount, metrics.wastedCount,
            metrics.impressionCount, metrics.fillCount, metrics.errorCount, metrics.totalViewabilityFraction
        )
        29 -> AdSessionHistoryMetrics(
            metrics.scoringRoundCount, metrics.reachCount, metrics.usedCount, metrics.wastedCount,
            metrics.impressionCount + 1, metrics.fillCount, metrics.errorCount, metrics.totalViewabilityFraction
        )
        else -> metrics
    }
}
