package com.quatador.mobile.ads.sponsoredmoments.manager

import android.util.Log
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.quatador.mobile.ads.sponsoredmoments.SponsoredMomentsComponents
import com.quatador.mobile.ads.sponsoredmoments.analytics.Analytics.EventNames
import com.quatador.mobile.ads.sponsoredmoments.models.AdUnitCacheKey
import com.quatador.mobile.ads.sponsoredmoments.prefetch.PrefetchCandidateEvaluation
import com.quatador.mobile.ads.sponsoredmoments.prefetch.PrefetchDropReason
import com.quatador.mobile.ads.sponsoredmoments.prefetch.PrefetchEngine
import com.quatador.mobile.ads.sponsoredmoments.prefetch.PrefetchEngine.PrefetchSelectedReason
import com.quatador.mobile.ads.sponsoredmoments.prefetch.PrefetchScoringStrategy
import com.quatador.mobile.ads.sponsoredmoments.prefetch.PrefetchTriggerEvent
import com.quatador.mobile.ads.sponsoredmoments.prefetch.SessionEntryType
import com.quatador.mobile.ads.sponsoredmoments.fetcher.AdFetchConfig
import com.quatador.mobile.ads.sponsoredmoments.manager.SMAdManager
import com.quatador.mobile.ads.sponsoredmoments.utils.AdUtils

/**
 * Lifecycle observer for Intelligent Prefetch System.
 *
 * Handles:
 * - Session start detection (with 30-second threshold)
 * - Scoring rounds on foreground
 * - Persistence on background
 */
class IntelligentPrefetchObserver : DefaultLifecycleObserver {
    private val sponsoredMoments: SponsoredMomentsComponents
        get() = SponsoredMomentsComponents.instance

    override fun onStart(owner: LifecycleOwner) {
        // Only proceed if SDK is configured
        if (!SMAdManager.getInstance()
                .isConfigured()
        ) return
        
        val historyTracker = sponsoredMoments.adHistoryTracker
        
        val entryType = SessionEntryType.FOREGROUND_RESUME
        // The scoring round runs on every start while tracking is enabled, whether or not it
        // counts as a new session; the new-session check only affects logging.
        if (historyTracker.isEnabled()) {
            val metricsCache = historyTracker.metricsCache
            val lastSessionTime = metricsCache.lastSeekTimestamp
            val currentTime = System.currentTimeMillis()
            // The timestamp is written in onStop, so this is the time spent in background; with no
            // stored timestamp the start is treated as a cold launch.
            val timeSinceLastSession = if (lastSessionTime != null) (currentTime - lastSessionTime) else null
            
            // Check if this is a new session (app was backgrounded for at least 30 seconds)
            // or cold launch / initial onStart
            val isNewSession = lastSessionTime == null || 
                (timeSinceLastSession != null && timeSinceLastSession >= 30_000L)
            
            if (isNewSession) {
                Log.d(
                    "AdHistoryTracker",
                    "[Intelligent Prefetch] New session started, entryType=$entryType"
                )
            }
            
            triggerScoringRound(PrefetchTriggerEvent.APP_FOREGROUND)
        }
    }
    
    override fun onStop(owner: LifecycleOwner) {
        // Only proceed if SDK is configured
        if (!SMAdManager.getInstance()
                .isConfigured()
        ) return
        
        val historyTracker = sponsoredMoments.adHistoryTracker
        
        // Persist all metrics when app is backgrounded
        if (historyTracker.isEnabled()) {
            val metricsCache = historyTracker.metricsCache
            // Update last seek timestamp
            metricsCache.lastSeekTimestamp = System.currentTimeMillis()
            
            // Persist all metrics
            metricsCache.persistence.persistAll()
        }
    }

    /**
    * Triggers a scoring round for all candidates on a specific event
    * and prefetches the selected placements.
    */
    private fun triggerScoringRound(
        triggerEvent: PrefetchTriggerEvent
    ) {
        val context = sponsoredMoments.adManager.context
        // Without a context the candidates are keyed and fetched as light mode.
        val isDarkMode = if (context != null) com.quatador.mobile.ads.sponsoredmoments.utils.isDarkMode(context, null) else false

        // Get all ad unit IDs from configuration
        val allAdUnitIds = sponsoredMoments.adManager.getAdUnitIdsFromAdUnitConfig()

        // Build candidate keys for all configured slots
        // NOTE: Only build lightweight candidates - NO ad fetching during scoring
        val candidateRequests = mutableListOf<AdUnitCacheKey>()
        for (adUnitId in allAdUnitIds) {
            // A unit is flagged for Taboola prefetch only when both managers agree, which keeps
            // its cache key distinct from the non-Taboola variant.
            val isTaboola =
                sponsoredMoments.adManager.isTaboolaAdUnit(adUnitId) &&
                    sponsoredMoments.adFetchManager.isRnpTaboolaPlacement(adUnitId)
            val request =
                AdUnitCacheKey.create(
                    adUnitId,
                    isDarkModeEnabled = isDarkMode,
                    isTaboolaPrefetch = isTaboola,
                )
            candidateRequests.add(request)
        }
        
        val prefetchEngine = sponsoredMoments.adHistoryTracker.prefetchEngine
        val total = triggerEvent.totalPlacementPrefetch

        // Apply decay to all active metrics before scoring round
        val metricsCache = prefetchEngine.metricsCache
        // A decay failure is logged and swallowed so scoring still runs on the undecayed metrics.
        try {
            metricsCache.applyDecayToAll(candidateRequests)
            Log.d(
                "AdHistoryTracker",
                "[Intelligent Prefetch] Began scoring round for ${candidateRequests.size} candidate(s)"
            )
        } catch (t: Throwable) {
            Log.d(
                "AdHistoryTracker",
                "[Intelligent Prefetch] Exception beginning scoring round: ${t.message}"
            )
        }
        
        // Calculate scores for each candidate
        val candidatesWithScores =
            candidateRequests.associate { placementId ->
                val metrics = metricsCache.getOrCreateMetrics(placementId)
                val breakdown = PrefetchScoringStrategy.calculateScoreBreakdown(metrics)
                
                // Placements that already hold their maximum number of ads are not prefetched
                val isSaturated = isPlacementSaturated(placementId)
                
                placementId to Pair(breakdown, isSaturated)
            }

        // Candidates are considered in descending score order
        val sortedCandidates = candidatesWithScores.entries.sortedByDescending { it.value.first?.finalScore }
        val droppedByThreshold = mutableListOf<AdUnitCacheKey>()
        val droppedByCache = mutableListOf<AdUnitCacheKey>()
        val eligible = mutableListOf<Pair<AdUnitCacheKey, PrefetchSelectedReason>>()
        val factors = sponsoredMoments.featureConfig.prefetchFactors
        for ((placementId, scoreAndSaturation) in sortedCandidates) {
            val (breakdown, isSaturated) = scoreAndSaturation
            val score = breakdown?.finalScore
            // The random draw happens for every candidate, even ones already above threshold, so
            // each round consumes one value per candidate from the engine's random source.
            val isRandomPick = prefetchEngine.randomSource().toDouble() < factors.explorationRate
            val isAboveThreshold = score != null && score >= factors.threshold
            when {
                // A below-threshold candidate that wins the random draw skips this branch and can
                // still be dropped as saturated or selected as exploration.
                !isAboveThreshold && !isRandomPick -> droppedByThreshold.add(placementId)
                // Saturation is checked only after the threshold test, so a saturated placement
                // that is also below threshold and not randomly picked is counted as below
                // threshold, not as cache sufficient.
                isSaturated -> droppedByCache.add(placementId)
                isAboveThreshold -> eligible.add(placementId to PrefetchSelectedReason.ABOVE_THRESHOLD)
                else -> eligible.add(placementId to PrefetchSelectedReason.RANDOM_WITHIN_EPSILON)
            }
        }

        // A negative placement count from the trigger event is clamped to zero, so nothing is
        // selected rather than take() throwing on a negative size.
        val limit = if (total < 0) 0 else total
        val randomSelection = eligible.firstOrNull { it.second == PrefetchSelectedReason.RANDOM_WITHIN_EPSILON }
        val aboveThreshold = eligible.filter { it.second == PrefetchSelectedReason.ABOVE_THRESHOLD }
        // Keep one slot for a random pick when one exists and more than one slot is available
        val selected =
            if (randomSelection != null && limit > 1) {
                // One slot is reserved for the first random pick, so with limit 3 the two
                // highest-scoring above-threshold placements plus one exploration pick are kept;
                // further random picks are then dropped as over the limit.
                aboveThreshold.take(limit - 1) + randomSelection
            } else {
                // With no random pick, or a limit of one or zero, eligible placements are taken in
                // score order, random picks included; with limit 1 the single slot goes to
                // whichever eligible entry scored highest.
                eligible.take(limit)
            }
        val selectedKeys = selected.map { it.first }.toSet()
        val droppedByReachedMaxCandidates = eligible.filter { it.first !in selectedKeys }.map { it.first }
        val selectedPlacements = selected.toMap()

        val evaluations =
            candidatesWithScores.map { (placementId, scoreAndSaturation) ->
                val isSelected = selectedPlacements.containsKey(placementId)
                // Each candidate gets exactly one drop reason, checked in this order; anything
                // eligible but not selected falls to the limit reason.
                val dropReason =
                    when {
                        isSelected -> null
                        placementId in droppedByCache -> PrefetchDropReason.CACHE_SUFFICIENT
                        placementId in droppedByThreshold -> PrefetchDropReason.BELOW_THRESHOLD
                        else -> PrefetchDropReason.PREFETCH_LIMIT_REACHED
                    }
                PrefetchCandidateEvaluation(placementId, scoreAndSaturation.first, isSelected, dropReason)
            }

        val selectedCount = evaluations.count { it.isSelected }
        // Calculate exploration slots filled
        val explorationSlotsFilled = evaluations.count { PrefetchEngine.isExploration(it) }
        // Calculate skipped counts by reason
        val skippedThreshold = evaluations.count { it.dropReason == PrefetchDropReason.BELOW_THRESHOLD }
        val skippedCacheSufficient = evaluations.count { it.dropReason == PrefetchDropReason.CACHE_SUFFICIENT }
        val skippedPrefetchLimit = evaluations.count { it.dropReason == PrefetchDropReason.PREFETCH_LIMIT_REACHED }

        // Emit structured prefetch logging event (aggregate summary)
        val analytics = sponsoredMoments.analytics
        analytics.logEvent(
            EventNames.IP_PREFETCH_DECISION,
            mapOf(
                "trigger_reason" to triggerEvent.telemetryKey,
                "candidate_count" to evaluations.size,
                "selected_count" to selectedCount,
                "selected_exploration" to explorationSlotsFilled,
                "skipped_threshold" to skippedThreshold,
                "skipped_cache" to skippedCacheSufficient,
                "skipped_cap" to skippedPrefetchLimit,
                "strategy" to "v1_weighted_sum",
                "threshold" to sponsoredMoments.featureConfig.prefetchFactors.threshold,
                "selection_policy" to sponsoredMoments.analyticsTracker.getPrefetchVariant(),
            ),
        )
        
        // Emit per-placement score breakdown events
        for (evaluation in evaluations) {
            val breakdown = evaluation.scoreBreakdown
            val placementId = evaluation.placementId
            val selectionType =
                when {
                    !evaluation.isSelected -> "skipped"
                    PrefetchEngine.isExploration(evaluation) -> "selected_exploration"
                    else -> "selected"
                }

            sponsoredMoments.analytics.logEvent(
                EventNames.IP_PLACEMENT_SCORE,
                mapOf(
                    "id" to placementId.adUnitId,
                    "pos" to (placementId.position ?: -1),
                    "page_type" to (placementId.pageType ?: ""),
                    "reach_rate" to breakdown?.reachRate,
                    "use_rate" to breakdown?.useRate,
                    "quality" to breakdown?.quality,
                    "score" to breakdown?.finalScore,
                    "decision" to selectionType,
                    "skip_reason" to evaluation.dropReason?.value,
                    "selection_policy" to sponsoredMoments.analyticsTracker.getPrefetchVariant(),
                ),
            )
        }

        // Sort selected placements by score descending for priority ordering
        val selectedWithScores =
            evaluations.filter { it.isSelected }.mapNotNull { evaluation ->
                val breakdown = evaluation.scoreBreakdown
                // Selected placements without a score breakdown are left out here and therefore
                // never prefetched, even though they count as selected in the analytics above.
                if (breakdown != null) evaluation.placementId to breakdown.finalScore else null
            }
        // Converting to a map keeps the descending score order, since toMap preserves insertion
        // order, so higher scores are prefetched first.
        val sortedSelected = selectedWithScores.sortedByDescending { it.second }.toMap()

        // Trigger prefetches for selected placements
        for ((placementId, _) in sortedSelected) {
            val adUnitConfig = sponsoredMoments.adManager.getAdUnitConfig(placementId.adUnitId)
            val customParams = adUnitConfig?.customParams ?: emptyMap()
            // The config's params are copied into a new HashMap so the fetch request can be
            // changed without touching the shared ad unit config.
            val customParamsMutable = java.util.HashMap(customParams)
            
            val request = AdFetchConfig(customParamsMutable, isDarkModeEnabled = isDarkMode)

            sponsoredMoments.adFetchManager.prefetch(placementId.adUnitId, request)
        }
    }
    
    /**
     * Checks if a placement should be excluded from prefetch (saturation rule).
     * A placement is saturated when its used and loading ads reach the ad unit's
     * configured maximum, which defaults to one.
     *
     * @param placementId The placement identifier
     * @return true if the placement is saturated and should be excluded
     */
    private fun isPlacementSaturated(
        placementId: AdUnitCacheKey,
    ): Boolean {
        // Units with no configured maximum allow one ad, so a single used or loading ad is enough
        // to saturate them.
        val maxPersistent =
            sponsoredMoments.adManager.config.maxPersistentAdsByAdUnit[placementId.adUnitId] ?: 1
        val adStateStore = sponsoredMoments.adStateStore

        // Failures while counting are treated as no ads held
        val count =
            runCatching {
                // Both collections are counted under one lock on the store, so the used and
                // loading counts come from the same state.
                synchronized(adStateStore) {
                    val countUsed = adStateStore.usedAdKeys.count { state -> placementId.matches(state) }
                    val countLoading =
                        adStateStore.loadingAdStates.count { loadingAd ->
                            loadingAd.primaryRequest?.let { placementId.matches(it) } == true
                        }
                    // For example, one used ad plus one loading ad gives 2, which saturates a unit
                    // whose maximum is 2.
                    countUsed + countLoading
                }
            }.getOrDefault(0)

        // A maximum of zero or less makes the placement always saturated, since the count is never
        // negative.
        return count >= maxPersistent
    }
}
