package com.quatador.mobile.ads.sponsoredmoments.fetcher

import android.app.Activity
import android.text.TextUtils
import android.util.Log
import androidx.compose.animation.core.AnimationSpec
import com.quatador.mobile.ads.sponsoredmoments.admeta.models.ArticleAdMeta
import com.quatador.mobile.ads.sponsoredmoments.adsServiceAdapter.gam.GamAdLoader
import com.quatador.mobile.ads.sponsoredmoments.analytics.AdLoadTiming
import com.quatador.mobile.ads.sponsoredmoments.analytics.AdPriority
import com.quatador.mobile.ads.sponsoredmoments.analytics.AnalyticsSession
import com.quatador.mobile.ads.sponsoredmoments.ui.AdEventListener
import com.quatador.mobile.ads.sponsoredmoments.ui.UiAdLoader
import java.net.URLDecoder
import java.nio.charset.StandardCharsets
import java.util.ArrayList
import java.util.HashMap
import org.json.JSONArray

/**
 * Configuration for ad fetch operations: page context, cache settings,
 * ad loader, listeners and analytics data.
 */
class AdFetchConfig(
    pageContextParams: HashMap<String, Any?> = HashMap(),
    isPreload: Boolean = false,
    isRefresh: Boolean = false,
    useCache: Boolean = false,
    uiBinding: UiAdLoader? = null,
    adEventListener: AdEventListener? = null,
    articleAdMeta: ArticleAdMeta? = null,
    analyticsSession: AdLoadTiming? = null,
    priority: AdPriority? = null,
    injectedTestAdPos: Int? = null,
    isEnabled: Boolean? = null,
    isTestMode: Boolean = false,
    activity: Activity? = null,
    isPrefetch: Boolean = false
) {
    companion object {
        @JvmField
        val TAG = AdFetchConfig::class.simpleName
    }

    /**
     * Only non-empty string values and lists made up entirely of strings are kept; other values
     * are dropped.
     */
    val pageContextParams: HashMap<String, String> = HashMap()
    var adUnitIdOverride: String? = null

    /**
     * Animation specification for ad transitions.
     */
    var animationSpec: AnimationSpec<Float>? = null

    /**
     * Whether to use cached ad data if available.
     */
    val useCache: Boolean = useCache

    /**
     * Number of times the ad load has been retried.
     */
    val retryCount: Int = 0

    /**
     * Whether this is a refresh operation.
     */
    var isRefresh: Boolean = isRefresh

    /**
     * Whether this is a preload operation.
     */
    val isPreload: Boolean = isPreload

    /**
     * Whether this ad load was loaded from cache.
     */
    var isLoaded: Boolean = false

    /**
     * GAM ad loader for this specific ad load operation.
     */
    var gamAdLoader: GamAdLoader? = uiBinding

    /**
     * Whether this ad load was destroyed/disposed.
     */
    val isDestroyed: Boolean = false

    /**
     * Event listener for ad lifecycle events.
     */
    val adEventListener: AdEventListener? = adEventListener

    /**
     * Article advertisement metadata for contextual targeting.
     */
    val articleAdMeta: ArticleAdMeta? = articleAdMeta

    var adLoadTiming: AdLoadTiming? = analyticsSession

    /**
     * Session for tracking ad load timing and analytics.
     */
    var analyticsSession: AnalyticsSession? = null

    /**
     * Priority for the analytics.
     */
    var priority: AdPriority? = priority

    /**
     * Injected test ad click position.
     */
    val injectedTestAdPos: Int? = injectedTestAdPos

    val isEnabled: Boolean? = isEnabled

    val isTestMode: Boolean = isTestMode

    /**
     * Empty until a caller assigns it.
     */
    var placementId: String = ""
    var providerName: String = ""

    /**
     * The placement's source name (reported as its placement id) and, for a cached stream
     * placement, its fixed position; null until a caller assigns them.
     */
    var sourceName: String? = null
    var placementIndex: Int? = null

    /**
     * Page url and dark-mode override of the fetch, read by the ad cache key and the dark-mode
     * check; null until a caller assigns them.
     */
    var pageUrl: String? = null
    var consentState: Boolean? = null
    val sectionsJson: JSONArray? = null
    var activity: Activity? = activity

    /**
     * Whether a failed load is reported as a prefetch failure.
     */
    val isPrefetch: Boolean = isPrefetch

    init {
        try {
            // One bad entry aborts the remaining entries, because the try surrounds the whole
            // loop.
            pageContextParams.forEach { (key, value) ->
                when {
                    // An empty key is logged and skipped.
                    TextUtils.isEmpty(key) -> {
                        Log.e(TAG, "Empty key or value for pageContextParams")
                    }
                    value is String && value.isNotEmpty() -> {
                        // The url parameter is stored decoded
                        this.pageContextParams[key] = if(key == "url") URLDecoder.decode(value, StandardCharsets.UTF_8.toString()) else value
                    }
                    // An empty list also passes the all-strings check, but it yields an empty
                    // string and is not stored.
                    value is ArrayList<*> && value.all { it is String } -> {
                        // Whitespace is stripped inside the items as well, so listOf("a b", "c")
                        // becomes "ab,c".
                        val stringValue = value.joinToString(",").replace("\\s".toRegex(), "")
                        if (stringValue.isNotEmpty()) {
                            this.pageContextParams[key] = stringValue
                        }
                    }
                }
            }
        } catch (e: Exception) {
            // A malformed url encoding, such as a stray percent sign, throws
            // IllegalArgumentException from URLDecoder and lands here, leaving the map partly
            // filled.
            Log.e(TAG, "Exception when setting the pageContextParams")
        }
    }
}
