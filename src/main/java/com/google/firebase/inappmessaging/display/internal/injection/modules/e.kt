package com.google.firebase.inappmessaging.display.internal.injection.modules

import com.quatador.mobile.ads.sponsoredmoments.models.AdUnitCacheKey
import com.quatador.mobile.ads.sponsoredmoments.models.BaseAdState
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The sponsored ads SDK's ad cache, in the package that the shrinker gave it (used by
 * `SponsoredMomentsComponents.moduleFactory`, built as kind 20): the ad requests that are
 * out (recorded when a fetch task sends one, completed when its answer comes), the ads that came
 * back, each under the request key that it was loaded for, until they are handed on, and the
 * placements that have a request in flight.
 */
class e(@JvmField val kind: Int) {
    private val requests = CopyOnWriteArrayList<AdUnitCacheKey>()
    private val ads = CopyOnWriteArrayList<BaseAdState>()
    private val inFlight: MutableSet<AdUnitCacheKey> = ConcurrentHashMap.newKeySet()

    /** The config update listeners held here; `androidx.savedstate.f` kind 14 removes one under this holder's lock. */
    @JvmField
    val b_4: Any = LinkedHashSet<Any?>()

    fun recordRequest(key: AdUnitCacheKey) {
        requests.add(key)
    }

    fun completeRequest(key: AdUnitCacheKey) {
        requests.remove(key)
    }

    /** The recorded requests that [key] matches, while they are still out. */
    fun getRequests(key: AdUnitCacheKey): List<AdUnitCacheKey> = requests.filter { key.matches(it) }

    /** The recorded request that [request] matches, while it is still out. */
    fun findAdUnit(request: AdUnitCacheKey): AdUnitCacheKey? = requests.firstOrNull { request.matches(it) }

    fun addAd(ad: BaseAdState) {
        ads.add(ad)
    }

    /** Takes every cached ad that was loaded for a request matching [key]. */
    fun getAds(key: AdUnitCacheKey): List<BaseAdState> {
        val taken = ads.filter { ad -> ad.primaryRequest?.let { key.matches(it) } == true }
        ads.removeAll(taken.toSet())
        return taken
    }

    /** The cached ads of one placement (its request key), not taken. */
    fun getLoadedAds(placementId: AdUnitCacheKey): List<BaseAdState> =
        ads.filter { ad -> ad.primaryRequest?.let { placementId.matches(it) } == true }

    /** Marks a placement's request in flight; false when one already is. */
    fun addInFlightRequest(placementId: AdUnitCacheKey): Boolean = inFlight.add(placementId)

    fun isRequestInFlight(placementId: AdUnitCacheKey): Boolean = inFlight.contains(placementId)

    fun removeInFlightRequest(placementId: AdUnitCacheKey) {
        inFlight.remove(placementId)
    }
}
