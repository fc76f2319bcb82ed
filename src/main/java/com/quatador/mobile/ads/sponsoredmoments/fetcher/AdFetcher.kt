package com.quatador.mobile.ads.sponsoredmoments.fetcher

import android.content.Context
import com.google.android.gms.ads.AdSize
import com.quatador.mobile.ads.sponsoredmoments.SponsoredMomentsComponents
import com.quatador.mobile.ads.sponsoredmoments.admeta.models.ArticleAdMeta
import com.quatador.mobile.ads.sponsoredmoments.adsServiceAdapter.AdsServiceFetcher
import com.quatador.mobile.ads.sponsoredmoments.adsServiceAdapter.gam.AdsLoaderBuilder
import com.quatador.mobile.ads.sponsoredmoments.adsServiceAdapter.gam.GamAdsLoader
import com.quatador.mobile.ads.sponsoredmoments.adsServiceAdapter.gam.utils.GAMUtils
import com.quatador.mobile.ads.sponsoredmoments.adsServiceAdapter.gam.utils.PrebidInitializer
import com.quatador.mobile.ads.sponsoredmoments.analytics.OtelAnalyticsLogger
import com.quatador.mobile.ads.sponsoredmoments.manager.SMAdManager
import com.quatador.mobile.ads.sponsoredmoments.models.AdUnitCacheKey
import com.quatador.mobile.ads.sponsoredmoments.models.BaseAdState
import com.quatador.mobile.ads.sponsoredmoments.utils.AdRequestUtils
import com.quatador.mobile.ads.sponsoredmoments.utils.AdRequestUtilsInternal
import com.quatador.mobile.ads.sponsoredmoments.utils.PageContextUtils
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ConcurrentLinkedQueue
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicReference

/**
 * The ads SDK's fetcher (its callers: the Expo bridge, `SMAdManager`, the GAM fetch
 * callback, `AdFetchTask` and the placement config builder). It keeps a queue of loaded ads per ad
 * unit, builds a GAM loader for each fetch, and tells the listeners of an ad unit when its ads
 * are queued or its load failed; a listener then takes its ad from the queue.
 */
class AdFetcher(
    val analyticsLogger: OtelAnalyticsLogger,
    val gamUtils: GAMUtils,
    val prebidInitializer: PrebidInitializer,
    val adsServiceFetcher: AdsServiceFetcher,
    val adRequestUtils: AdRequestUtils,
) {
    lateinit var context: Context

    /** How many ads to keep ready per ad unit; `prefetch` fills each queue to its count. */
    val adUnitCounts = ConcurrentHashMap<String, Int>()

    /** The fetch config that prefetches use (`AdConfig.adFetcherConfig`). */
    var prefetchConfig: AdFetchConfig? = null

    /** The last loader built for each ad unit. */
    @JvmField
    val adCache = ConcurrentHashMap<String, GamAdsLoader>()

    /** Placement configs by placement id, shared with the placement config builder. */
    @JvmField
    val placementCache = ConcurrentHashMap<String, Any>()

    val adQueues = ConcurrentHashMap<String, ConcurrentLinkedQueue<BaseAdState>>()

    val adListeners = CopyOnWriteArrayList<AdFetchCallback>()

    /** The containers that subscribed to a Taboola stream-single unit, by their request key. */
    val taboolaStreamListeners = ConcurrentHashMap<AdUnitCacheKey, AtomicReference<out AdFetchCallback>>()

    /**
     * The page context utils of each article's ad meta, which the Taboola pblob reads the article
     * keys from; nothing fills it yet.
     */
    val utilsByArticleMeta = ConcurrentHashMap<ArticleAdMeta, PageContextUtils>()

    fun setup(context: Context?, adUnitCounts: Map<String?, Int>, fetcherConfig: AdFetchConfig?) {
        // The manager hands its context on as it holds it; without one the fetcher keeps the last.
        if (context != null) this.context = context.applicationContext ?: context
        // The GAM SDK (and Prebid, when the config enables it) starts with the fetcher that loads GAM ads.
        if (context != null) gamUtils.initialize(this.context, analyticsLogger, prebidInitializer)
        this.adUnitCounts.clear()
        for ((adUnit, count) in adUnitCounts) {
            if (adUnit != null) this.adUnitCounts[adUnit] = count
        }
        prefetchConfig = fetcherConfig
    }

    /** Fetches for every configured ad unit whose queue holds fewer ads than its count. */
    fun prefetch() {
        for ((adUnit, count) in adUnitCounts) {
            repeat(count - queueOf(adUnit).size) { fetch(adUnit, prefetchConfig) }
        }
    }

    /** The ad unit each listener was added for (an on-demand placement's differs from its own). */
    val listenerUnits = ConcurrentHashMap<AdFetchCallback, String>()

    /** The listener hears of its ad unit's ads from now on ([adUnit] and [config] are its fetch's). */
    fun addAdQueueListener(listener: AdFetchCallback, adUnit: String, config: AdFetchConfig?) {
        adListeners.addIfAbsent(listener)
        listenerUnits[listener] = adUnit
    }

    fun removeAdQueueListener(listener: AdFetchCallback) {
        adListeners.remove(listener)
        listenerUnits.remove(listener)
    }

    fun listensTo(listener: AdFetchCallback, adUnit: String?) =
        listener.adUnitString == adUnit || listenerUnits[listener] == adUnit

    /** Starts loading one ad for [adUnit]; the result reaches the ad unit's listeners. */
    fun fetch(adUnit: String?, config: AdFetchConfig?) {
        if (adUnit.isNullOrEmpty()) return
        val task = AdFetchTask(this, adUnit, config, config?.placementId ?: UUID.randomUUID().toString())
        // The loader is built once the wait for the GAM axid is over; reading its payload builds
        // the ad request and sends it.
        adRequestUtils.initAdRequestUtils({ task.onComplete(); adCache[adUnit]?.payload }, config, AdRequestUtilsInternal.AdRequestUtilsType.GAM_AD_REQUEST)
    }

    /** The oldest queued ad of [adUnit], taken off its queue, or null when none is queued. */
    fun takeAd(adUnit: String, config: AdFetchConfig?): BaseAdState? = queueOf(adUnit).poll()

    fun createAdLoader(adUnitId: String, config: AdFetchConfig?): GamAdsLoader {
        val callback = GamFetchCallback(this, adUnitId, config?.adLoadTiming, config?.placementId ?: "", config)
        val builder = AdsLoaderBuilder(context, adUnitId, callback, analyticsLogger, gamUtils, prebidInitializer)
        builder.adUnitQueueName = adUnitId
        builder.prefetchInfo = config?.adLoadTiming
        builder.placementId = config?.placementId
        builder.providerName = config?.providerName
        builder.activity = config?.activity
        builder.contentUrl = config?.pageUrl ?: ""
        // The ad unit's config gives its sizes and its kind: a fluid unit, or one with Prebid sizes,
        // loads as a banner; any other through the native ad loader.
        builder.adSizes = SMAdManager.getInstance().getAdUnitConfig(adUnitId)?.sizes.orEmpty()
            .mapTo(ArrayList()) { (it as android.util.Pair<*, *>).let { size -> AdSize(size.first as Int, size.second as Int) } }
        builder.isFluid = gamUtils.isFluidAdUnit(adUnitId)
        builder.prebidSupported = GAMUtils.isPrebidEnabledForAdUnit(adUnitId)
        builder.useAdLoaderBuilder = true
        return builder.build()
    }

    /** Tells the listeners of the request's ad unit that its load failed with [errorCode]. */
    fun notifyError(errorCode: Int, request: AdUnitCacheKey) {
        for (listener in adListeners) {
            if (listensTo(listener, request.adUnitName)) {
                listener.onError(errorCode, request.adUnitName)
            }
        }
    }

    fun queueOf(adUnit: String): ConcurrentLinkedQueue<BaseAdState> =
        adQueues.getOrPut(adUnit) { ConcurrentLinkedQueue() }

    companion object {
        @JvmStatic
        fun getInstance(): AdFetcher = SponsoredMomentsComponents.instance.fetcher

        /**
         * Queues the loaded ads (each value an ad or a collection of ads, by ad unit; an ad that
         * is already queued is not queued twice) and tells each ad unit's listeners.
         */
        @JvmStatic
        fun deliverAds(fetcher: AdFetcher, adUnitId: String, ads: Map<String, Any>, request: AdUnitCacheKey) {
            for ((adUnit, value) in ads) {
                val queue = fetcher.queueOf(adUnit)
                val loaded = if (value is Collection<*>) value else listOf(value)
                for (ad in loaded) {
                    if (ad is BaseAdState && !queue.contains(ad)) queue.add(ad)
                }
            }
            for (listener in fetcher.adListeners) {
                if (fetcher.listensTo(listener, adUnitId) || fetcher.listensTo(listener, request.adUnitName)) {
                    listener.onSuccess()
                }
            }
        }

        /** The key of one request: its ad unit and placement, and whether it prefetches. */
        @JvmStatic
        fun createRequestKey(adUnitId: String, placementId: String?, prefetched: Boolean?, sponsored: Boolean): AdUnitCacheKey =
            AdUnitCacheKey.create(adUnitId, placementId).copy(prefetched = prefetched, sponsored = sponsored)

        /** The key of a request made with [config]. */
        @JvmStatic
        fun createRequestKey(adUnitId: String, config: AdFetchConfig?): AdUnitCacheKey =
            createRequestKey(adUnitId, config?.placementId, config?.isEnabled, false)
    }
}
