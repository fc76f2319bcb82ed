package com.quatador.mobile.ads.sponsoredmoments.prefetch

import com.doublesymmetry.kotlinaudio.players.d
import com.google.android.gms.measurement.internal.f0
import com.quatador.mobile.ads.sponsoredmoments.models.AdUnitCacheKey
import java.util.concurrent.ConcurrentHashMap

class MetricsCache {

  @Volatile
  var lastSeekTimestamp: Long? = null

  private var sessionEntry: SessionEntryType = SessionEntryType.COLD

  /**
   * Latest per-placement metrics snapshot, keyed by the normalized cache key.
   *
   * Never evicted.
   */
  private val metricsByPlacement: ConcurrentHashMap<AdUnitCacheKey, AdSessionHistoryMetrics> = ConcurrentHashMap<AdUnitCacheKey, AdSessionHistoryMetrics>()

  /** Persistent store for metrics, written through on every update. */
  private val persistence = d(22, 0.toByte())

  /**
   * Returns the metrics for [placementId], loading them from the persistent store or creating
   * empty ones when they are not cached yet.
   */
  fun getOrCreateMetrics(placementId: AdUnitCacheKey): AdSessionHistoryMetrics {
    // synchronized: prevents two concurrent callers from racing at putIfAbsent and both reading a partially-populated map
    return synchronized(this) {
      // compoundKey is the normalized key used for both the persistent store and the in-memory cache
      val compoundKey = f0.g(156, placementId.adUnitName, null, placementId.userId, placementId.taboolaId, null, placementId.prefetched ?: false, false)
      // A cached entry returns early without touching the persistent store.
      metricsByPlacement[compoundKey]?.let {
        return@synchronized it
      }
      // A store miss yields an all-zero metrics object, so unseen placements start from the prior.
      val entry = d.s0(compoundKey) ?: AdSessionHistoryMetrics()
      // putIfAbsent keeps any entry already present and returns it, so callers never hold two
      // different instances for one key.
      metricsByPlacement.putIfAbsent(compoundKey, entry) ?: entry
    }
  }

  fun updateMetrics(placementId: AdUnitCacheKey, transform: (AdSessionHistoryMetrics) -> AdSessionHistoryMetrics) {
    // synchronized: ensures atomic read-modify-write — without this, two concurrent calls to updateMetrics would both read the same 'before' snapshot and the second write would silently overwrite the first, losing one of the increments
    synchronized(this) {
      val compoundKey = f0.g(156, placementId.adUnitName, null, placementId.userId, placementId.taboolaId, null, placementId.prefetched ?: false, false)
      // The lock is re-entrant, so calling getOrCreateMetrics while holding it does not deadlock.
      val updated = getOrCreateMetrics(compoundKey).let(transform)

      // Memory is updated before the store write, so a failing store write still leaves the
      // in-memory value changed.
      metricsByPlacement[compoundKey] = updated

      // Write through to the persistent store
      persistence.v0(compoundKey, updated)
    }
  }
}

/**
 * The metrics logger's fill record (`SponsoredMomentsComponents.logger`, whose [c.a_6] is the
 * history): a loaded ad adds one to its placement's fill count while intelligent prefetch is on.
 */
fun com.datadog.trace.logger.c.logAdSuccess(placement: AdUnitCacheKey) {
  if (!com.datadog.trace.logger.c.M()) return
  (a_6 as MetricsCache).updateMetrics(placement) { m ->
    AdSessionHistoryMetrics.copy(m, 0.0, 0.0, 0.0, 0.0, m.fillCount + 1, 0.0, 0.0, 0xFF and 0x20.inv())
  }
}

/** The metrics logger's error record: a failed load adds one to its placement's error count. */
fun com.datadog.trace.logger.c.logAdFailure(placement: AdUnitCacheKey) {
  if (!com.datadog.trace.logger.c.M()) return
  (a_6 as MetricsCache).updateMetrics(placement) { m ->
    AdSessionHistoryMetrics.copy(m, 0.0, 0.0, 0.0, 0.0, 0.0, m.errorCount + 1, 0.0, 0xFF and 0x40.inv())
  }
}
