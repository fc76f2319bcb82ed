package com.quatador.mobile.ads.sponsoredmoments.adsServiceAdapter

import android.content.Context
import com.quatador.mobile.ads.sponsoredmoments.fetcher.AdFetchConfig
import com.quatador.mobile.ads.sponsoredmoments.fetcher.AdFetcher
import com.quatador.mobile.ads.sponsoredmoments.fetcher.SMAdFetcher
import com.quatador.mobile.ads.sponsoredmoments.models.AdUnitCacheKey
import com.quatador.mobile.ads.sponsoredmoments.models.BaseAdState
import java.util.concurrent.ConcurrentHashMap

/**
 * The stream side of the ads service fetch (as the Taboola loader calls it): per ad unit,
 * the stream's position config (first position, step between ads, last position, 0 for none), the
 * cursor of the next position to request, and what each position's fetch came to. Loaded ads go
 * to the fetcher's queue of their ad unit.
 */
class AdsServiceFetcher(val kind: Int) {
    val positionConfigs = ConcurrentHashMap<String, Triple<Int, Int, Int>>()
    val currentPositions = ConcurrentHashMap<String, Int>()
    val fetchedPositions = ConcurrentHashMap<String, ConcurrentHashMap<Int, SMAdFetcher.AdFetchedStatus>>()
    var requestId: String? = null

    fun getPositionConfig(adUnit: String): Triple<Int, Int, Int>? = positionConfigs[adUnit]

    /** -1 until the first stream load sets it. */
    fun getCurrentPosition(adUnit: String): Int = currentPositions[adUnit] ?: -1

    fun setCurrentPosition(position: Int, adUnit: String) {
        currentPositions[adUnit] = position
    }

    /**
     * The stream's ad positions: from the first position, step + 1 apart, up to the last one (or,
     * with no last one, up to the cursor).
     */
    fun getAdPositions(adUnit: String): List<Int> {
        val (first, step, last) = positionConfigs[adUnit] ?: return emptyList()
        val end = if (last > 0) last else getCurrentPosition(adUnit)
        return generateSequence(first) { it + step + 1 }.takeWhile { it <= end }.toList()
    }

    fun onAdFetched(ad: BaseAdState?, position: Int, adUnit: String, status: SMAdFetcher.AdFetchedStatus) {
        fetchedPositions.getOrPut(adUnit) { ConcurrentHashMap() }[position] = status
        if (ad != null && status == SMAdFetcher.AdFetchedStatus.SUCCESS) {
            notifyAdListeners(adUnit, false, ad, status)
        }
    }

    /** Queues a loaded ad for its ad unit and tells that unit's listeners. */
    fun notifyAdListeners(adUnit: String, isDarkMode: Boolean, ad: BaseAdState?, status: SMAdFetcher.AdFetchedStatus) {
        if (ad == null || status != SMAdFetcher.AdFetchedStatus.SUCCESS) return
        val fetcher = AdFetcher.getInstance()
        AdFetcher.deliverAds(fetcher, adUnit, mapOf(adUnit to ad), AdUnitCacheKey.create(adUnit, requestId))
    }

    /** Asks for the stream's next ads: fetches until the placement's queue could hold [count]. */
    fun fetchNextAds(placement: AdUnitCacheKey, count: Int, config: AdFetchConfig?) {
        val fetcher = AdFetcher.getInstance()
        repeat(count - fetcher.queueOf(placement.adUnitName).size) {
            fetcher.fetch(placement.adUnitName, config)
        }
    }

    /** Fetches again for a placement whose listeners wait while its queue is empty. */
    fun processPendingFetches(context: Context, placement: AdUnitCacheKey, config: AdFetchConfig?) {
        val fetcher = AdFetcher.getInstance()
        val waiting = fetcher.adListeners.any { it.adUnitString == placement.adUnitName }
        if (waiting && fetcher.queueOf(placement.adUnitName).isEmpty()) {
            fetcher.fetch(placement.adUnitName, config)
        }
    }
}
