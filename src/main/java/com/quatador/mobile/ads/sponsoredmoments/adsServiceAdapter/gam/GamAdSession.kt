/*
 * Holds the mutable state of one ad session: its identity, status flags, hosting views, response
 * details, targeting parameters and loading settings. The only logic is the initial values and two
 * helpers that append targeting values. Other code reads and writes the public fields directly, so
 * keeping the flags consistent with each other is up to the callers.
 */
package com.quatador.mobile.ads.sponsoredmoments.adsServiceAdapter.gam

import android.app.Activity
import android.content.Context
import androidx.compose.animation.core.ContainerFetchListener
import com.google.android.gms.measurement.internal.d0
import com.quatador.mobile.ads.sponsoredmoments.analytics.AdLoadTiming
import com.quatador.mobile.ads.sponsoredmoments.analytics.AdRefreshInstrumentation
import com.quatador.mobile.ads.sponsoredmoments.analytics.OtelAnalyticsLogger
import com.quatador.mobile.ads.sponsoredmoments.adsServiceAdapter.gam.utils.GAMUtils
import com.quatador.mobile.ads.sponsoredmoments.adsServiceAdapter.gam.utils.PrebidInitializer
import com.quatador.mobile.ads.sponsoredmoments.ui.SponsoredAdListener
import com.quatador.mobile.ads.yahooaxidmanager.model.uss.DashboardTask
import org.json.JSONArray

/**
 * Encapsulates the state for a single ad session.
 */
class GamAdSession(
    val analyticsTracker: OtelAnalyticsLogger,
    val gamUtils: GAMUtils,
    val prebidUtils: PrebidInitializer
) {
    // Basic Ad Identity
    var adUnitId: String = ""
    var requestId: String = ""
    val adSizes = ArrayList<String>()

    // State Flags
    var isLoaded = false
    var isClicked = false
    var isFailed = false
    var isDestroyed = false
    var isLoading = false
    var isFirstLoad = true
    var isExpanded = false
    /**
     * This flag is nullable, unlike the others, so "never set" can be told apart from false.
     */
    var isVisible: Boolean? = null
    var isBannerVisible = false
    var isRefreshing = false
    var isPrebidEnabled = false

    // UI & Context
    var bannerContainer: SponsoredAdListener? = null
    var appContext: Context? = null
    var hostActivity: Activity? = null

    // Dynamic Data
    var contentUrl: String = ""
    var lineItemId: String = ""
    var creativeId: String = ""
    var auctionSource: String = ""
    var bidderName: String = ""
    /**
     * Each key maps to a list of values, and duplicates are kept.
     */
    val targetingParams = HashMap<String, ArrayList<String>>()

    // Dependencies & Components
    var adListener: ConsentRequestTask? = null
    var analyticsLogger: AdLoadTiming? = null
    var eventLogger: AdRefreshInstrumentation? = null
    var eventQueue: d0

    // Prebid & Loading Config
    var jsonPayloads: JSONArray? = null
    var retryCount = 0
    /**
     * This field is assigned in init.
     */
    var timeoutMillis: Int

    // Expansion State
    var expandedHeight = 0
    var animator: ContainerFetchListener? = null

    // User ID Manager
    var ussData: DashboardTask? = null

    init {
        this.eventQueue = d0(7)
        // The default timeout is 2000, two seconds given the field's millisecond unit.
        this.timeoutMillis = 2000
        this.jsonPayloads = null
    }

    fun addTargetingValue(key: String, value: String) {
        // getOrPut creates the list the first time a key is used. Adding "sports" twice under
        // "cat" gives ["sports","sports"].
        targetingParams.getOrPut(key) { ArrayList() }.add(value)
    }

    fun addTargetingValues(key: String, values: ArrayList<String>) {
        // The elements are copied into the session's own list, so later changes to the argument do
        // not show here. An empty argument still creates the key with an empty list.
        targetingParams.getOrPut(key) { ArrayList() }.addAll(values)
    }
}
