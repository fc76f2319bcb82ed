/*
 * Collects the inputs of one GAM ad load. The constructor fixes the context, ad unit, result
 * callback and GAM/Prebid services, and the mutable fields carry per-request settings that start
 * empty, false, zero or null. AdFetcher.createAdLoader makes one builder per loader, sets a subset
 * of these fields and then calls build, which passes the builder itself to GamAdsLoader.
 */
package com.quatador.mobile.ads.sponsoredmoments.adsServiceAdapter.gam

import android.app.Activity
import android.content.Context
import com.google.android.gms.ads.AdSize
import com.google.android.gms.measurement.internal.AdsServiceCallback
import com.quatador.mobile.ads.sponsoredmoments.adsServiceAdapter.gam.utils.GAMUtils
import com.quatador.mobile.ads.sponsoredmoments.adsServiceAdapter.gam.utils.PrebidInitializer
import com.quatador.mobile.ads.sponsoredmoments.analytics.AdLoadTiming
import com.quatador.mobile.ads.sponsoredmoments.analytics.AdRefreshInstrumentation
import com.quatador.mobile.ads.sponsoredmoments.analytics.OtelAnalyticsLogger
import com.quatador.mobile.ads.sponsoredmoments.ui.SponsoredAdListener
import com.quatador.mobile.ads.yahooaxidmanager.model.uss.UssData
import org.json.JSONArray

/**
 * What a GAM loader is built from (what [GamAdsLoader] reads): the services, the ad
 * unit, its sizes and targeting, and the callback that gets the loaded ad or the error.
 */
class AdsLoaderBuilder(
    val context: Context,
    val adUnitString: String,
    val adCallback: AdsServiceCallback,
    val analytics: OtelAnalyticsLogger,
    val gamUtils: GAMUtils,
    val prebidInitializer: PrebidInitializer,
) {
    /**
     * createAdLoader sets this to the same id as adUnitString.
     */
    var adUnitQueueName: String = ""
    /**
     * createAdLoader maps each (width, height) pair of the unit's configured sizes to an AdSize,
     * so (300, 250) becomes AdSize(300, 250); a unit with no config leaves this empty.
     */
    var adSizes: ArrayList<AdSize> = ArrayList()
    var customTargeting: HashMap<String, ArrayList<String>> = HashMap()
    var contentUrl: String = ""
    var contentKeyword: String? = null
    var pageKeyword: String? = null
    /**
     * Of these three loader-path flags, createAdLoader sets only useAdLoaderBuilder, to true.
     */
    var useNativeLoader: Boolean = false
    var useAdLoaderBuilder: Boolean = false
    var useAdLoader: Boolean = false
    /**
     * createAdLoader sets this from GAMUtils.isPrebidEnabledForAdUnit for the ad unit.
     */
    var prebidSupported: Boolean = false
    var prebidEnabled: Boolean = false
    var isFluid: Boolean = false
    var isAdaptiveBanner: Boolean = false
    var skipEmptyCustomSizes: Boolean = false
    var isPlaceholderEnabled: Boolean = false
    var isDynamicCreative: Boolean = false
    var tmaxMs: Int = 0
    var refreshIntervalSec: Int = 0
    var adaptiveHeightPadding: Int = 0
    var placeholderCallback: GamAdapterMarker? = null
    var placeholderRenderer: SponsoredAdListener? = null
    var errorCallback: ((Int, String) -> Unit)? = null
    var prefetchInfo: AdLoadTiming? = null
    internal var refreshInfo: AdRefreshInstrumentation? = null
    var placementId: String? = null
    var providerName: String? = null
    var iabContentArray: JSONArray? = null
    var activity: Activity? = null
    var darkModeOverride: Boolean? = null
    var ussData: UssData? = null

    fun build(): GamAdsLoader = GamAdsLoader(this)
}
