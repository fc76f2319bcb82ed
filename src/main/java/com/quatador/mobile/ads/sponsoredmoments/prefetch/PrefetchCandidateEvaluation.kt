package com.quatador.mobile.ads.sponsoredmoments.prefetch

import com.quatador.mobile.ads.sponsoredmoments.models.AdUnitCacheKey

/**
 * Per-candidate evaluation result.
 */
data class PrefetchCandidateEvaluation(
  val placementId: AdUnitCacheKey,
  val scoreBreakdown: ScoreBreakdown?,
  val prefetchSelected: Boolean,
  val dropReason: PrefetchDropReason?,
)
