package com.quatador.mobile.ads.sponsoredmoments.adsServiceAdapter.gam.utils

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import com.google.android.gms.ads.AdSize as h
import com.google.android.gms.measurement.internal.z
import com.quatador.mobile.ads.sponsoredmoments.analytics.Analytics
import com.quatador.mobile.ads.sponsoredmoments.analytics.OtelAnalyticsLogger
import com.quatador.mobile.ads.sponsoredmoments.config.SMAdUnitConfig
import com.quatador.mobile.ads.sponsoredmoments.manager.SMAdManager
import com.quatador.mobile.ads.sponsoredmoments.models.axid.AxidFeatureConfig
import com.quatador.mobile.ads.sponsoredmoments.models.gam.ConnectIdFeatureConfig
import com.quatador.mobile.ads.sponsoredmoments.models.gam.LiveIntentFeatureConfig
import com.quatador.mobile.ads.sponsoredmoments.models.gam.SelmeMexFeatureConfig
import com.quatador.mobile.ads.sponsoredmoments.SponsoredMomentsComponents
import com.quatador.mobile.ads.sponsoredmoments.utils.AdRequestUtils
import com.quatador.mobile.ads.sponsoredmoments.utils.CustomTargetingKeys
import com.quatador.mobile.ads.sponsoredmoments.utils.UtilsBase
import com.quatador.mobile.ads.yahooaxidmanager.ValsaTecAxidProxy
import com.quatador.mobile.ads.yahooaxidmanager.YahooAxidHelper
import com.quatador.mobile.ads.yahooaxidmanager.utils.YahooAxidUtils
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import org.json.JSONArray
import org.json.JSONObject
import org.prebid.mobile.BannerAdUnit
import java.util.ArrayList
import java.util.LinkedHashMap
import java.util.concurrent.ConcurrentHashMap

class GAMUtils(
    axidProxy: z,
    private val adRequestUtils: AdRequestUtils,
    val ioDispatcher: CoroutineDispatcher
) {

    val logTag: String = GAMUtils::class.java.simpleName

    private val targetingCache = ConcurrentHashMap<String, ConcurrentHashMap<String, String?>>()
    val pendingAdUnits = ConcurrentHashMap<String, Any>()

    /** The device ids that an ad request's analytics environment reports. */
    val deviceIdProvider = GamDeviceIdProvider(adRequestUtils)



    val adSizes: ArrayList<h> = arrayListOf<h>().apply {
        add(h(2, 2))
        add(h(3, 1))
        add(h(3, 2))
        add(h(5, 1))
        add(h(300, 600))
        add(h(380, 100))
    }

    /**
     * The sizes that take the whole height (the half page and the 2x2 E2E size, which the
     * container marks full height): a GAM display unit with one of them is not shown in landscape.
     */
    val landscapeIncompatibleSizes: Set<h> = setOf(h(300, 600), h(2, 2))

    private val adSizesPrebid: ArrayList<h> = arrayListOf<h>().apply {
        add(h(2, 2))
    }

    private val prebidBannerSizes = listOf(
        Pair(320, 50), // Mobile Leaderboard
        Pair(320, 100),

        Pair(300, 250), // MediumRectangle
        Pair(300, 600), // HalfPageAd
    )

    /**
     * Build contextual content signals for IAB content taxonomy.
     */
    private fun buildContextualSignals(iabCategories: JSONArray): Bundle {
        val signals = Bundle()
        SMAdManager.getInstance().isIABTaxonomyEnabled()
        Log.d(logTag, "IAB contextual content signals disabled")
        return signals
    }

    /**
     * Source of truth for ad unit targeting key-values, cached per ad unit.
     */
    fun getAdUnitTargeting(adUnitString: String): ConcurrentHashMap<String, String?> {
        // A cached map that is present but empty counts as a miss and is rebuilt from scratch.
        val cached = targetingCache[adUnitString]
        if (targetingCache.containsKey(adUnitString) && !cached.isNullOrEmpty()) {

            // Refresh values that may have changed since the targeting was cached
            val targetingMap = targetingCache[adUnitString]
            if (targetingMap != null) {
                // An empty advertising id is treated as absent, so AXID is only added when a real
                // value exists and the key is not already set.
                val currentAxid = AdRequestUtils.getAdvertisingId().takeIf { !it.isNullOrEmpty() }
                if (currentAxid != null && !targetingMap.containsKey(CustomTargetingKeys.AXID.targetingKey)) {
                    targetingMap[CustomTargetingKeys.AXID.targetingKey] = currentAxid
                }

                // The logged-in key is overwritten whenever the tracking state differs, and removed
                // when the state is null, so cached targeting follows the current state.
                val currentAdTrackingState = AdRequestUtils.getAdState()

                    if (targetingMap[CustomTargetingKeys.LOGGED_IN_STATE.targetingKey] != currentAdTrackingState) {
                        if (currentAdTrackingState == null) {
                            targetingMap.remove(CustomTargetingKeys.LOGGED_IN_STATE.targetingKey)
                        } else {
                            targetingMap[CustomTargetingKeys.LOGGED_IN_STATE.targetingKey] = currentAdTrackingState
                        }
                }
            }
        } else {

            val region = AdRequestUtils.getSiteId()
            val lang = AdRequestUtils.getLocaleTag()
            val user_age = AdRequestUtils.getUserAgeBucket()
            val user_gender = AdRequestUtils.getUserGenderCode()
            val device = AdRequestUtils.getPlatform()
            val space_id = adRequestUtils.getSpaceId()
            val bucket = AdRequestUtils.getContentCategories()?.joinToString(",")
            val axid : String? = AdRequestUtils.getAdvertisingId()
            val bundle_id = AdRequestUtils.getCurrentAppId()
            val logged_in_state = AdRequestUtils.getAdState()
            val site =  adRequestUtils.getAppSite()
            // A NullPointerException from the ad manager lookup yields an empty location, which
            // the empty-value filter below then drops.
            val location =
                try {
                    SMAdManager.getInstance().getAdUnitConfig(adUnitString)?.placementKey.orEmpty()
                } catch (e: NullPointerException) {
                    ""
                }

            // Any failure while reading the PPID gives an empty string rather than an exception,
            // so the key is filtered out.
            val ppid = runCatching {
                SMAdManager.getInstance().isFooterAdEnabled
                YahooAxidUtils.generatePPID(ValsaTecAxidProxy.getAxid(null).orEmpty())
            }.getOrNull().orEmpty()



            val partnerId = AdRequestUtils.getAppIdOrFallback()
            // Cobrand falls back to the partner id when no bundle id is available.
            val cobrandId = AdRequestUtils.getBundleId() ?: partnerId


            val sessionID = AdRequestUtils.getSessionId()

            val humanScriptId = runCatching {
                SMAdManager.getInstance().config?.humanScriptId
            }.getOrNull()



        // Insertion order is kept by linkedMapOf; after filtering, the cache holds only keys with
        // non-empty values, e.g. a null axid leaves AXID out entirely.
        var targeting: Map<String, String?> = linkedMapOf(
                CustomTargetingKeys.REGION.targetingKey to region,
                CustomTargetingKeys.LANG.targetingKey to lang,
                CustomTargetingKeys.BEST_KNOWN_AGE.targetingKey to user_age,
                CustomTargetingKeys.BEST_KNOWN_GENDER.targetingKey to user_gender,
                CustomTargetingKeys.DEVICE.targetingKey to device,
                CustomTargetingKeys.BUCKET.targetingKey to bucket,
                CustomTargetingKeys.AXID.targetingKey to axid,
                CustomTargetingKeys.BUNDLE_ID.targetingKey to bundle_id,
                CustomTargetingKeys.LOGGED_IN_STATE.targetingKey to logged_in_state,
                CustomTargetingKeys.SITE.targetingKey to site,
                CustomTargetingKeys.SPACE_ID.targetingKey to space_id,
                CustomTargetingKeys.AD_LOCATION.targetingKey to location,
                CustomTargetingKeys.PPID.targetingKey to (ppid),
                CustomTargetingKeys.PARTNER.targetingKey to partnerId,
                CustomTargetingKeys.COBRAND.targetingKey to (cobrandId),
                CustomTargetingKeys.APP_VERSION.targetingKey to sessionID ,
                CustomTargetingKeys.VERSION.targetingKey to sessionID ,
                CustomTargetingKeys.HUMAN_SCRIPT_ID.targetingKey to humanScriptId,

                )

        // Filter out null/empty values from base GAM parameters
        targeting = targeting
            .filterValues { !TextUtils.isEmpty(it) }

        // Store in cache
        targetingCache[adUnitString] = ConcurrentHashMap(targeting)

        }

        // Returns the live cached map, so callers' writes change the cache; an empty map is
        // returned if nothing is cached.
        return targetingCache[adUnitString] ?: ConcurrentHashMap()

    }

    /**
     * Get page-context targeting for the given ad unit, building the ad unit targeting first if it isn't cached.
     */
    fun getPageContextTargeting(
        adUnitString: String,
        pageContextCustomsParams: UtilsBase
    ): Map<String, String?> {

        // Builds the ad unit targeting on a cache miss; a failure is logged as telemetry and not
        // rethrown.
        val cached = targetingCache[adUnitString]
        if (!targetingCache.containsKey(adUnitString) || cached.isNullOrEmpty()) {
            try {
                getAdUnitTargeting(adUnitString)
            } catch (e: Exception) {
                val built = SponsoredMomentsComponents.getInstance().analyticsTracker
                built.logTelemetryEvent(
                    Analytics.EventNames.GAM_AD_CUSTOM_PARAMETER_ADDED_FAILED,
                    mapOf("message" to e.message)
                )
            }
        }

        val targetingMap = targetingCache[adUnitString]

        // Copy existing targeting
        val result = LinkedHashMap<String, String?>()
        targetingMap?.let { result.putAll(it) }

        // Returns the copy made above.
        return result
    }

    /**
    * Checks if a given AdSize is supported by Prebid Mobile.
     * @param size The AdSize to check.
     * @return `true` if the size is supported, `false` otherwise.
     */
    fun isPrebidSize(size: h): Boolean {
        // Only exact width and height matches against prebidBannerSizes count, e.g. 300x250 is
        // true and 300x251 is false.
        val width = size.width
        val height = size.height
        val sizes = prebidBannerSizes

        val matchExactSize = sizes.any { pair ->
            pair.first == width && pair.second == height
        }
        if (matchExactSize) {
            return true
        }


        return false
    }

    /**
     * Common method to initialize both GAM and Prebid
     * @param context Android context
     * @param analytics Analytics tracker for telemetry
     * @param prebidUtils Prebid helper used when Prebid is enabled
     */
    fun initialize(
        context: Context,
        analytics: OtelAnalyticsLogger,
        prebidUtils: PrebidInitializer
    ) {
        // Always initialize GAM SDK and enabled components
        CoroutineScope(ioDispatcher).launch {
            // GAM init runs on the IO dispatcher in a fresh scope, so this method returns before
            // initialization finishes.
            doGamInit(context, gamUtils = this@GAMUtils, analytics = analytics)
        }

        // Runs synchronously on the calling thread, usually before the launched GAM init has
        // completed.
        updateRemoteConfig()

        // Only initialize Prebid if it's enabled
        if (SMAdManager.getInstance().isConfigured() && SMAdManager.getInstance().config?.prebidEnabled == true) {
            // Prebid is started only when the manager is configured and prebidEnabled is set;
            // otherwise it is skipped entirely.
            CoroutineScope(ioDispatcher).launch {
                doPrebidInit(
                    gamUtils = this@GAMUtils,
                    context = context,
                    analytics = analytics,
                    prebidInitializer = prebidUtils
                )
            }
        }
    }

    /** The sizes of a request that a Prebid banner takes (the auction and the filtered list use these). */
    /**
     * Turns the external id providers of GAM requests on or off as the remote feature configs say
     * (each on only when its config is there and enabled): the manager's config keeps them as the
     * ids that the loader reports available. The axid config has no provider flag of its own.
     */
    fun enableExternalDataProviderForGAM(
        liveIntentConfig: LiveIntentFeatureConfig?,
        selmeMexConfig: SelmeMexFeatureConfig?,
        connectIdConfig: ConnectIdFeatureConfig?,
        axidConfig: AxidFeatureConfig?,
    ) {
        val config = SMAdManager.getInstance().config ?: return
        config.isLiveIntentIdAvailable = liveIntentConfig?.enabled == true
        config.isSelmeMexIdAvailable = selmeMexConfig?.enabled == true
        config.isConnectIdAvailable = connectIdConfig?.enabled == true
        Log.d(logTag, "External id providers: LiveIntent ${config.isLiveIntentIdAvailable}, SelmeMex ${config.isSelmeMexIdAvailable}, ConnectId ${config.isConnectIdAvailable}, axid config ${axidConfig != null}")
    }

    fun getSupportedAdSizes(sizes: List<h>): List<h> = sizes.filter { isPrebidSize(it) }

    /** A fluid ad unit also asks for the fluid size, once. */
    fun checkAndAddAdSizesForFluidAd(adUnitString: String, adUnitQueueName: String, sizes: ArrayList<h>) {
        if (!sizes.contains(h.FLUID)) {
            sizes.add(h.FLUID)
        }
    }

    /** The template sizes that this SDK defines (2x2, 3x1 ...), as against standard banner sizes. */
    fun isCustomAdSize(size: h): Boolean = adSizes.contains(size)

    /** A standard banner size, which an adaptive banner may grow to. */
    fun isFlexibleAdSize(size: h): Boolean = !size.isFluid && !isCustomAdSize(size)

    fun convertAdSizeList(sizes: Array<h>): List<String> = sizes.map { it.toString() }

    /**
     * The request's custom targeting also goes to the Prebid auction: each key with its values in
     * the ad unit's OpenRTB `ext.data`, beside what the ad unit config already holds.
     */
    fun addPrebidPassthroughTargeting(adUnit: BannerAdUnit, customTargeting: HashMap<String, ArrayList<String>>) {
        val config = adUnit.ortbConfig?.let { JSONObject(it) } ?: JSONObject()
        val ext = config.optJSONObject("ext") ?: JSONObject().also { config.put("ext", it) }
        val data = ext.optJSONObject("data") ?: JSONObject().also { ext.put("data", it) }
        for ((key, values) in customTargeting) {
            data.put(key, JSONArray(values))
        }
        adUnit.ortbConfig = config.toString()
    }

    /** The IAB content categories of the page as the network extras of a request; none without categories. */
    fun getIabContentNetworkExtras(iabCategories: JSONArray?): Bundle =
        if (iabCategories == null) Bundle() else buildContextualSignals(iabCategories)

    /** An ad unit whose display card template is GAM fluid. */
    fun isFluidAdUnit(adUnitString: String?): Boolean =
        !adUnitString.isNullOrEmpty() && SMAdManager.getInstance().getAdUnitConfig(adUnitString)?.hasTemplate(
            SMAdUnitConfig.SMAdUnitFormat.ADUNIT_FORMAT_DISPLAY_CARD,
            SMAdUnitConfig.SMAdUnitTemplate.ADUNIT_TEMPLATE_GAM_FLUID
        ) == true

    companion object {
        /**
         * Determines if Prebid is enabled for the given ad unit.
         *
         * @param adUnitString The ad unit string
         * @return true if Prebid is configured for this ad unit, false otherwise
         */
        fun isPrebidEnabledForAdUnit(adUnitString: String?):Boolean {
            // Null or empty ad unit strings are never Prebid-enabled.
            if ( adUnitString.isNullOrEmpty() ) return false

            val adManager = SponsoredMomentsComponents.getInstance().adManager
            // GAM being disabled only blocks Prebid once the manager is configured; an
            // unconfigured manager falls through to the ad unit lookup.
            if (adManager.isConfigured() && adManager.config?.isGamEnabled != true) {return false}
            // An unknown ad unit, where getAdUnitConfig returns null, yields false.
            return adManager.getAdUnitConfig(adUnitString)?.let { config ->
                config.hasTemplate(
                    SMAdUnitConfig.SMAdUnitFormat.ADUNIT_FORMAT_DISPLAY_CARD,
                    SMAdUnitConfig.SMAdUnitTemplate.ADUNIT_TEMPLATE_GAM_FLUID
                )
                        || config.sizes.any {
                    val size = it as android.util.Pair<*, *>
                    SponsoredMomentsComponents.getInstance().gamUtils.isPrebidSize(h(size.first as Int, size.second as Int))
                }
            } ?: false;
        }

        fun updateRemoteConfig() {
            val axidProxy = SponsoredMomentsComponents.getInstance().axidProxy
            val accountId = SMAdManager.getInstance().siteId
            // Each flag reads false when the manager is not configured, so config is never read
            // before configuration.
            val smId = SMAdManager.getInstance().isConfigured() && SMAdManager.getInstance().config?.smId == true
            val xId = SMAdManager.getInstance().isConfigured() && SMAdManager.getInstance().config?.xId == true
            val alwaysAllowAds = SMAdManager.getInstance().isConfigured() && SMAdManager.getInstance().config?.alwaysAllowAds == true
            val adSourceNames = SMAdManager.getInstance().sources
            val isAdUnitSupportEnabled = SMAdManager.getInstance().isFooterAdEnabled
            val appVersion = SMAdManager.getInstance().appVersion
            val sdks = mapOf(
                "app" to appVersion,
                "smSdk" to "12.37.0",
                "gmaSdk" to "22.6.0",
                "taboolaSdk" to "4.0.23",
                "pbSdk" to "2.5.3"
            )
            YahooAxidHelper.updateSponsoredMomentsProviderConfig(
                axidProxy,
                accountId,
                adSourceNames,
                sdks,
                smId,
                xId,
                alwaysAllowAds,
                isAdUnitSupportEnabled
            )

            // The helper is marked uninitialized right after its provider config is pushed.
            YahooAxidHelper.initialized.set(false)
        }
    }

}
