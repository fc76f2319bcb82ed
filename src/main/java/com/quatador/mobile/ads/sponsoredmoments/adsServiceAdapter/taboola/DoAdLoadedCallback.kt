/*
 * Delivers loaded ads to the fetcher held in the owner's request context. The ads come from the
 * module factory for the current ad's cache key, and the loaded info is built from that key's
 * fields.
 */
package com.quatador.mobile.ads.sponsoredmoments.adsServiceAdapter.taboola

import com.quatador.mobile.ads.sponsoredmoments.fetcher.AdFetcher
import com.quatador.mobile.ads.sponsoredmoments.models.BaseAdState
import com.quatador.mobile.ads.sponsoredmoments.SponsoredMomentsComponents
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.CoroutineScope

internal class DoAdLoadedCallback(private val owner: TaboolaAdsLoader) {
    suspend operator fun invoke(scope: CoroutineScope) {
        val request = owner.adRequestContext
        // When no ad is current, an empty BaseAdState supplies the cache key.
        val adState = owner.currentAd ?: BaseAdState()
        val fetcher = request.d_2 as AdFetcher
        val cacheKey = adState.cacheKey
        val ads = ConcurrentHashMap<String, Any>()
        val requestId = request.c_2 as String
        // The map holds one entry, keyed by the c_2 string.
        ads[requestId] = SponsoredMomentsComponents.instance.moduleFactory.getAds(cacheKey)
        val requestKey = request.c_2 as String
        val unitId = cacheKey.unitId
        val enabled = AdFetcher.isAdUnitEnabled(requestKey, cacheKey.adUnitType)
        val priority = cacheKey.priority
        // A null priority is sent as -1.
        AdFetcher.deliverAds(
            fetcher,
            requestId,
            ads,
            AdFetcher.buildLoadedInfo(requestKey, unitId, enabled, priority ?: -1, cacheKey.adFormat, cacheKey.positions)
        )
    }
}
