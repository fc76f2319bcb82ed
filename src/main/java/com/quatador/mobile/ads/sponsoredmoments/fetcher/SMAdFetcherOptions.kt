package com.quatador.mobile.ads.sponsoredmoments.fetcher

import android.app.Activity
import com.quatador.mobile.ads.sponsoredmoments.admeta.models.ArticleAdMeta
import com.quatador.mobile.ads.sponsoredmoments.analytics.AdLatencyMetric
import com.quatador.mobile.ads.sponsoredmoments.analytics.AdRefreshInfo
import com.quatador.mobile.ads.sponsoredmoments.analytics.GamAdLatencyMetric

/**
 * What an ad container fetches with (used in `SponsoredMomentsAdContainer`,
 * which builds it from its placement config in `setupPlacement` and hands it to `SMAdFetcher`
 * with each fetch): the page context, whether the fetch is on demand or a preload, whether the ad
 * may come from the cache and under which key, the callback and listener of the fetch, the
 * article's ad meta, the latency metrics of GAM and Taboola loads, the slot's position, the
 * Taboola stream and prefetch switches, the activity, and the placement and refresh it is for.
 */
class SMAdFetcherOptions(
    val pageContextParams: Map<String, Any?>?,
    val isOnDemand: Boolean,
    var isPreload: Boolean,
    var fromCache: Boolean,
    var cacheKey: String?,
    val fetchCallback: Any?,
    val articleAdMeta: ArticleAdMeta?,
    var gamLatencyMetric: GamAdLatencyMetric?,
    var taboolaLatencyMetric: AdLatencyMetric?,
    val position: Int,
    val taboolaStreamEnabled: Boolean,
    val prefetchEnabled: Boolean,
    var activity: Activity?
) {
    var fetchListener: Any? = null
    var placementName: String? = null
    var placementId: String? = null
    var providerName: String? = null
    var refreshInfo: AdRefreshInfo? = null

    /** The fetch config that `AdFetcher` loads and hands out ads with, from these options. */
    fun toFetchConfig(): AdFetchConfig = AdFetchConfig(
        pageContextParams = HashMap(pageContextParams ?: emptyMap()),
        isPreload = isPreload,
        useCache = fromCache,
        articleAdMeta = articleAdMeta,
        activity = activity,
        isPrefetch = prefetchEnabled
    ).also { config ->
        placementId?.let { config.placementId = it }
        providerName?.let { config.providerName = it }
    }
}
