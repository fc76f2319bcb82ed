package com.quatador.mobile.ads.sponsoredmoments.prefetch

import com.quatador.mobile.ads.sponsoredmoments.SponsoredMomentsComponents

/**
 * Scoring primitives for intelligent prefetch.
 *
 * Combines smoothed reach, use and quality rates from a placement's [AdSessionHistoryMetrics] into
 * a final prefetch score, weighted by the configured [IntelligentPrefetchFactors].
 */
object PrefetchScoringStrategy {

  /**
   * Compute reach/use/quality and the combined finalScore.
   */
  fun computeBreakdown(
      metrics: AdSessionHistoryMetrics): ScoreBreakdown {
    // Factors are read on every call, so config changes apply to the next computation.
    val prefetchFactors = SponsoredMomentsComponents.instance.adConfig.prefetchFactors ?: IntelligentPrefetchFactors()

    // reach rate
    val alpha = 1
    val beta = 5
    // Smoothed prior: with no history reach is 1/5 = 0.2; 3 reaches in 5 rounds give 4/10 = 0.4.
    var reach = (metrics.reachCount + alpha).toDouble() / (metrics.scoringRoundCount + beta).toDouble()

    // Clamp to 1.0
    if (reach > 1.0) {
      // Reach can exceed 1 only when reachCount exceeds scoringRoundCount by more than 4.
      reach = 1.0
    }

    // use rate
    val useAlpha = 2; val useBeta = 5
    // With no history use is 2/5 = 0.4; the denominator is never zero for non-negative counts.
    val use = (metrics.usedCount + useAlpha).toDouble() / (metrics.usedCount + metrics.wastedCount + useBeta).toDouble()

    // fill rate
    val fillAlpha = 2.5; val fillBeta = 2.5
    // With no history quality is 2.5/5 = 0.5; 5 impressions out of 10 fills give 7.5/15 = 0.5.
    val fill = (metrics.impressionCount + fillAlpha).toDouble() / (metrics.fillCount + (fillAlpha + fillBeta)).toDouble()

    // weighted score
    val finalScore = prefetchFactors.ipScoreReachWeight * reach +
        prefetchFactors.ipScoreUseWeight * use +
        prefetchFactors.ipScoreQualityWeight * fill

    return ScoreBreakdown(
      reachRate = reach,
      useRate = use,
      quality = fill,
      finalScore = finalScore
    )
  }

}
