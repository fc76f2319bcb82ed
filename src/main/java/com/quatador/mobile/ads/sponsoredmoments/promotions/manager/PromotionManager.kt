/*
 * Keeps app-wide promotion state in one singleton: concurrent maps linking app names, callbacks
 * and placements, and an offers store created on first use with the blocked-offers key. A suspend
 * method fetches the offers text for a placement and saves it into that store.
 */
package com.quatador.mobile.ads.sponsoredmoments.promotions.manager

import com.quatador.mobile.ads.sponsoredmoments.promotions.store.OffersStore
import com.quatador.mobile.ads.sponsoredmoments.utils.PromotionUtils
import java.util.ArrayList
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.withTimeout

object PromotionManager {
    private val blockedOffersKey = "blocked_offers"
    private val offersStore: OffersStore by lazy { OffersStore(blockedOffersKey) }
    private val appNameToPlacementInfo = ConcurrentHashMap<String, PlacementInfo>()
    private val callbackToPlacement = ConcurrentHashMap<String, String>()
    private val placementToCallbacks = ConcurrentHashMap<String, MutableSet<String>>()
    private val reservedPromotionPlacements = ArrayList<String>()

    private suspend fun setupPromotionsPlacement(placement: String) {
        // Give the offers request for this placement at most ten seconds
        withTimeout(TimeUnit.SECONDS.toMillis(10)) {
            val offers: String = PromotionUtils.fetchOffers(placement)
            // Saving also runs inside the timeout block, so if time runs out first, withTimeout
            // cancels at its next suspension point and throws TimeoutCancellationException to the
            // caller.
            offersStore.save(offers)
        }
    }
}
