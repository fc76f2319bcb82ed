package com.quatador.mobile.ads.sponsoredmoments.models.taboola

import com.quatador.mobile.ads.sponsoredmoments.SponsoredMomentsComponents
import com.quatador.mobile.ads.sponsoredmoments.adsServiceAdapter.taboola.model.TaboolaApiPlacementResponse
import com.quatador.mobile.ads.sponsoredmoments.admeta.models.ArticleAdMeta
import com.quatador.mobile.ads.sponsoredmoments.adsServiceAdapter.taboola.utils.TaboolaUtils.TaboolaPixelType
import java.util.ArrayList
import java.util.LinkedHashMap
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.withContext

class TaboolaNativeAd(
    /**
     * [tblAd] for retrieving the impression beacon urls
     */
    internal val tblAd: TaboolaApiPlacementResponse
) {

    /**
     * [logTag] tag passed along with beacon requests and analytics
     */
    private var logTag = ""

    /**
     * [isLoaded] "available" impression beacon has been fired
     */
    private var isLoaded = false

    /**
     * [isDestroyed] "visible" impression beacon has been fired
     */
    private var isDestroyed = false

    /**
     * [isImpressionBlocked] set once the visible, available and pixel beacons have all been fired
     */
    private var isImpressionBlocked = false

    /**
     * [impressionSent] cleared after the impression beacons have been fired
     */
    private val impressionSent = AtomicBoolean(true)

    /**
     * [impressionPixels] keeps track of all impression pixels that will be fired
     */
    private val impressionPixels = LinkedHashMap<String, Boolean>()

    /**
     * [clickPixels] keeps track of click pixels that will be fired on ad click
     */
    private val clickPixels = ArrayList<String>()

    /**
     * [isClickTracked] if this is set to true, then impression pixels are not fired again
     */
    private var isClickTracked = false

    /** [adMeta] extra data to be included in analytics pixels */
    private var adMeta: ArticleAdMeta? = null

    /**
     * Click beacons are fired on every call, with no record of earlier successes.
     */
    private suspend fun fireClickBeacons() {
        withContext(Dispatchers.IO) {
            var isAllClickBeaconsFired = true

            // fire concurrently on all URLs
            val clickDeferred = clickPixels.map { url ->
                val completion = CompletableDeferred<Boolean>()
                // Each async suspends until its callback completes the deferred, so awaitAll below
                // waits for every click response rather than just the dispatch.
                async {
                    SponsoredMomentsComponents.instance.taboolaUtils.fireBeaconUrl(logTag, TaboolaPixelType.CLICK, url) { isSuccess ->
                        isAllClickBeaconsFired = isAllClickBeaconsFired && isSuccess
                        completion.complete(true)
                    }
                    completion.await()
                }
            }
            clickDeferred.awaitAll()

            // log that the beacons have been fired
            SponsoredMomentsComponents.instance.analyticsTracker.logTaboolaNativeBeaconFired(logTag, TaboolaPixelType.CLICK, clickPixels.isNotEmpty(), isAllClickBeaconsFired, null)
        }
    }

    /**
     * This can be called repeatedly. Each beacon or pixel is refired only until it has succeeded
     * once.
     */
    private suspend fun fireImpression() {
        withContext(Dispatchers.IO) {
            val visibleBeaconDeferred = async {
                if (!isDestroyed) {
                    // With no visible URL the block yields without firing, isDestroyed stays
                    // false, and impressions can never become blocked.
                    tblAd.events?.visible?.let { beaconUrl ->
                        val visible = CompletableDeferred<Boolean>()

                        // fire "visible" beacon
                        SponsoredMomentsComponents.instance.taboolaUtils.fireBeaconUrl(logTag, TaboolaPixelType.IMPRESSION, beaconUrl) { isVisibleBeaconFired ->
                            isDestroyed = isVisibleBeaconFired
                            // A failed fire leaves isDestroyed false, so the visible beacon is
                            // attempted again on the next call.
                            visible.complete(isVisibleBeaconFired)
                        }
                        visible.await()
                    }
                }
            }
            val availableBeaconDeferred = async {
                // fire "available" beacon
                if (!isLoaded) {
                    tblAd.events?.available?.let { beaconUrl ->
                        val available = CompletableDeferred<Boolean>()

                        SponsoredMomentsComponents.instance.taboolaUtils.fireBeaconUrl(logTag, TaboolaPixelType.IMPRESSION, beaconUrl) { isLoadedBeaconFired ->
                            isLoaded = isLoadedBeaconFired
                            available.complete(isLoadedBeaconFired)
                        }
                        available.await()
                    }
                }
            }
            val pixelBeaconsDeferred = async {
                // fire pixels that have not been sent successfully yet
                if (!isClickTracked) {
                    // keeps track if all pixels were fired with success
                    val deferreds = impressionPixels.entries.map { (url, isSentSuccessfully) ->
                        if (!isSentSuccessfully) {
                            val pixel = CompletableDeferred<Boolean>()

                            SponsoredMomentsComponents.instance.taboolaUtils.fireBeaconUrl(logTag, TaboolaPixelType.IMPRESSION, url) { success ->
                                impressionPixels[url] = success
                                pixel.complete(success)
                            }

                            // complete and mark as sent
                            pixel
                        } else {
                            CompletableDeferred<Boolean>().apply { complete(true) }
                        }
                    }

                    // Each entry is awaited in map order; entries already marked sent are
                    // pre-completed with true, so they never delay this loop or refire.
                    deferreds.forEach { deferredBolean -> deferredBolean.await() }

                    // only set true if all pixels have been fired with success
                    isClickTracked = impressionPixels.values.all { isSuccess -> isSuccess }
                }
            }
            // All three groups run concurrently; every one is awaited before the blocked state is
            // computed, so that state reflects finished callbacks only.
            visibleBeaconDeferred.await()
            availableBeaconDeferred.await()
            pixelBeaconsDeferred.await()

            // block impressions
            isImpressionBlocked = isDestroyed && isLoaded && isClickTracked
            // This clears the flag only when it is still true, so repeated calls after the first
            // leave it false.
            impressionSent.compareAndSet(true, false)

            // log that the beacons have been fired
            SponsoredMomentsComponents.instance.analyticsTracker.logTaboolaNativeBeaconFired(logTag, TaboolaPixelType.IMPRESSION, impressionPixels.isNotEmpty(), isImpressionBlocked, null)
        }
    }
}
