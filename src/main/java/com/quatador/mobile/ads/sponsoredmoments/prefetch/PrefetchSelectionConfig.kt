package com.quatador.mobile.ads.sponsoredmoments.prefetch

import com.quatador.mobile.ads.sponsoredmoments.admeta.models.ModelFactory

/**
 * Threshold, epsilon and score weights live on [IntelligentPrefetchFactors].
 */
class PrefetchSelectionConfig(
  val historyTracker: MetricsCache
) {
  // Factor that introduces random variance to selection.
  val randomSelectedPercentage = ModelFactory(19)
}
