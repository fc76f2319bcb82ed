package com.quatador.mobile.ads.sponsoredmoments.adsServiceAdapter.taboola.utils

import android.content.Context
import android.text.TextUtils
import android.util.Log

import com.google.android.gms.measurement.internal.z
import com.quatador.mobile.ads.sponsoredmoments.admeta.models.ArticleAdMeta
import com.quatador.mobile.ads.sponsoredmoments.fetcher.AdFetchConfig
import com.quatador.mobile.ads.sponsoredmoments.fetcher.AdFetcher
import com.quatador.mobile.ads.sponsoredmoments.manager.SMAdManager
import com.quatador.mobile.ads.sponsoredmoments.AdMetaParser
import com.quatador.mobile.ads.sponsoredmoments.utils.AdRequestUtils
import com.quatador.mobile.ads.sponsoredmoments.utils.CustomTargetingKeys.*
import com.quatador.mobile.ads.yahooaxidmanager.YahooAxidHelper
import com.cyratra.android.TBLPublisherInfo
import com.cyratra.android.Taboola

import java.util.concurrent.atomic.AtomicBoolean

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class TaboolaUtils(
    axidProxy: z,
    val adRequestUtils: AdRequestUtils,
    defaultDispatcher: CoroutineDispatcher
) {

    /** The kind of a Taboola tracking pixel: the click or the impression beacons of an ad. */
    enum class TaboolaPixelType { CLICK, IMPRESSION }

    internal val logTag = TaboolaUtils::class.java.simpleName

    internal val initialized = AtomicBoolean(false)

    /**
     * Utility function which fires a given beacon url.
     *
     * @param adUnitString the corresponding ad units name
     * @param type the pixel type being fired
     * @param beaconUrl url containing beacon to fire
     * @param callback callback passed on to the beacon request
     */
    fun fireBeaconUrl(adUnitString: String, type: TaboolaPixelType, beaconUrl: String, callback: (Boolean) -> Unit) {
        // An empty url is dropped silently and the callback is never invoked.
        if (TextUtils.isEmpty(beaconUrl)) {
            return
        }

        // Each call starts its own IO-dispatcher scope that nobody cancels, so the request
        // outlives the caller.
        CoroutineScope(Dispatchers.IO).launch {
            fireBeaconUrlBody(beaconUrl, this@TaboolaUtils, adUnitString, type, callback)
        }
    }

    /**
     * Fires one beacon with a GET (on the caller's IO scope); [callback] gets whether the server
     * answered with a 2xx status. A failure is logged with the ad unit and the pixel type.
     */
    private fun fireBeaconUrlBody(
        beaconUrl: String,
        utils: TaboolaUtils,
        adUnitString: String,
        type: TaboolaPixelType,
        callback: (Boolean) -> Unit,
    ) {
        val fired = try {
            val connection = java.net.URL(beaconUrl).openConnection() as java.net.HttpURLConnection
            try {
                connection.responseCode in 200..299
            } finally {
                connection.disconnect()
            }
        } catch (e: Exception) {
            Log.w(utils.logTag, "Failed to fire $type beacon for $adUnitString: ${e.message}")
            false
        }
        callback(fired)
    }

    /**
     * Starts the content-recommendation SDK with the manager's publisher once, then hands it the
     * privacy regulation params (the manager calls it when Taboola is enabled).
     */
    fun initTaboola() {
        if (initialized.compareAndSet(false, true)) {
            Taboola.init(createPublisherInfo())
        }
        updatePrivacyRegulation()
    }

    /**
     * Utility function which updates Taboola global extra properties with privacy regulation params
     */
    fun updatePrivacyRegulation() {
        // Without a prior initialization this only logs and returns, so no privacy values reach
        // Taboola.
        if (!initialized.get()) {
            Log.e(logTag, "Please initialize Taboola before updating Taboola privacy regulation")
            return
        }

        val extraParams = HashMap<String, String>()
        if (YahooAxidHelper.doNotSell) {
            extraParams.put("apiParams", "gdpr.explicit.consent=true")
        }
        if (YahooAxidHelper.consentGranted) {
            extraParams.put("cex", "false")
            extraParams.put("cdns", "true")
        }
        // Global extra properties are set only when at least one flag applies; with both flags
        // false any previously set values are left as they are.
        if (!extraParams.isEmpty()) {
            Taboola.setGlobalExtraProperties(extraParams)
        }
    }

    /**
     * The Taboola names the SM SDK passes: the page extra property keys (pblob, fetch policy) and
     * the default publisher's name and API key.
     */
    enum class TaboolaConstants(val targetingKey: String) {
        PBLOB("pblob"),
        SET_FETCH_POLICY("setFetchPolicy"),
        // No file holds the default publisher's name or its SDK API key; none is made up.
        SM_DEFAULT_PUBLISHER_NAME(""),
        SM_API_KEY(""),
    }

    companion object {

        fun createPublisherInfo(): TBLPublisherInfo {
            // A configured publisher name is used on its own, without an API key; only the default
            // publisher gets the SDK key.
            if (SMAdManager.getInstance().config?.publisherName != null) {
                return TBLPublisherInfo(SMAdManager.getInstance().config?.publisherName)
            }

            return TBLPublisherInfo(TaboolaConstants.SM_DEFAULT_PUBLISHER_NAME.targetingKey)
                .setApiKey(TaboolaConstants.SM_API_KEY.targetingKey)!!
        }

        fun buildPblob(
            taboolaUtils: TaboolaUtils,
            context: Context,
            pageType: String,
            adUnitName: String,
            adFetchConfig: AdFetchConfig?,
            axid: String,
            articleAdMeta: ArticleAdMeta? = adFetchConfig?.articleAdMeta,
            location: String? = null
        ): String {

            // App specific parameters (ad unit configuration, app id, etc)
            val region = AdRequestUtils.getSiteId()
            val userLanguage = AdRequestUtils.getLocaleTag()
            val bestKnownAge = AdRequestUtils.getUserAgeBucket()
            val bestKnownGender = AdRequestUtils.getUserGenderCode()
            val device = AdRequestUtils.getPlatform()
            val appSpaceId = taboolaUtils.adRequestUtils.getSpaceId()
            val experimentalBucket = AdRequestUtils.getContentCategories() ?: ArrayList<String>()
            val bundleId = AdRequestUtils.getCurrentAppId() ?: ""
            val loggedInState = AdRequestUtils.getAdState()
            val site = taboolaUtils.adRequestUtils.getAppSite()
            val appVersion = AdRequestUtils.getSessionId() ?: ""
            val pageContextParams: HashMap<String, String> = adFetchConfig?.pageContextParams ?: HashMap()

            // Values necessary to be shared with the kv map SDK uses for other ad service pblobs
            val smAdUnitCustomParams = HashMap<String, String>()

            // An unknown ad unit or one without custom params contributes nothing rather than
            // failing.
            val adUnitCustomParams = SMAdManager.getInstance().getAdUnitConfig(adUnitName)?.customParams
                ?: HashMap<String, String>()
            smAdUnitCustomParams.putAll(adUnitCustomParams)

            val pageUrl = adFetchConfig?.pageUrl
            // Targeting parsed from the page URL overwrites ad unit custom params that share a
            // key.
            if (!pageUrl.isNullOrEmpty()) {
                val pad = AdMetaParser.fromPageUrl(pageUrl)
                smAdUnitCustomParams.putAll(
                    com.facebook.imagepipeline.nativecode.c.S(pad?.customTargetingParams)
                )
            }

            val smAdManager = SMAdManager.getInstance()
            // Copied under the manager's lock so the key union and lookups below work on a stable
            // snapshot of customParams.
            val kvMap =
                synchronized(
                    smAdManager
                ) { HashMap(smAdManager.customParams) }
            val partner = AdRequestUtils.getAppIdOrFallback()
            // Cobrand falls back to the partner id when no bundle id is available.
            val cobrand = AdRequestUtils.getBundleId() ?: partner

            // PBLOB parameters that should be added irrespective of ad unit config. The ordering
            // should match the ordering of the above parameters (for readability)
            val keyValueParams = linkedMapOf(
                REGION.targetingKey to region,
                LANG.targetingKey to userLanguage,
                BEST_KNOWN_AGE.targetingKey to bestKnownAge,
                BEST_KNOWN_GENDER.targetingKey to bestKnownGender,
                DEVICE.targetingKey to device,
                PBLOB_SPACE_ID.targetingKey to appSpaceId,
                BUCKET.targetingKey to experimentalBucket.joinToString(","),
                AXID.targetingKey to axid,
                BUNDLE_ID.targetingKey to bundleId,
                LOGGED_IN_STATE.targetingKey to loggedInState,
                SITE.targetingKey to site,
                PAGE_TYPE.targetingKey to pageType,
                APP_VERSION.targetingKey to appVersion,
                VERSION.targetingKey to appVersion,
                PARTNER.targetingKey to partner,
                COBRAND.targetingKey to cobrand
            ) // Reusable ad service pblob parms

            val builder = StringBuilder()

            // Added after the defaults map is built, so a page, ad unit or kv value for the same
            // key still wins.
            if (location != null) {
                keyValueParams[TABOOLA_LOCATION.targetingKey] = location
            }

            val taboolaKeys =
                pageContextParams.keys.union(
                    smAdUnitCustomParams.keys.union(
                        kvMap.keys.union(keyValueParams.keys)
                    )
                )

            // Keys come from the union of all four maps, so a key set in any one source appears
            // exactly once in the pblob.
            for (key in taboolaKeys) {
                try {
                    // Space id and site always take the SDK-computed value, so no page, ad unit or
                    // kv map entry can override them.
                    val value: String? = if (key == PBLOB_SPACE_ID.targetingKey || key == SITE.targetingKey) {
                        keyValueParams[key]
                    } else {
                        // Precedence is page context, then ad unit custom params, then the SDK kv
                        // map, then the defaults; a key missing everywhere is written with an
                        // empty value.
                        pageContextParams[key] ?: smAdUnitCustomParams[key] ?: kvMap[key]?.toString() ?: keyValueParams[key]
                    }
                    // Each entry is "key:value;" with no escaping, so a value holding ':' or ';'
                    // shifts how later pairs are read.
                    val param = "$key:${value ?: ""};"
                    builder.append(param)
                } catch (e: Exception) {
                    Log.e(taboolaUtils.logTag, "Exception when adding appDefaultConfig key: $key to pblob", e)
                }
            }

            // Article meta is considered only when the fetcher holds utils for this exact
            // ArticleAdMeta.
            if (articleAdMeta != null &&
                AdFetcher.getInstance().utilsByArticleMeta.containsKey(articleAdMeta)) {
                val articleMetaBuilder = StringBuilder()
                val articleMetaKeys =
                    listOf(
                        LMSID.targetingKey,
                        PSTAID.targetingKey,
                        PAGE_CONTENT_TYPE.targetingKey,
                        PAGE_DESIGN.targetingKey,
                        PAGE_NAME.targetingKey
                    )
                val articleMetaUtils = AdFetcher.getInstance().utilsByArticleMeta[articleAdMeta]

                for (key in articleMetaKeys) {
                    try {
                        // No value is resolved for the article meta keys, so nothing gets appended
                        val value: String? = null
                        // The value is always null here, so this loop never appends anything and
                        // the article meta section stays empty.
                        if (TextUtils.isEmpty(value)) {
                            continue
                        }
                        articleMetaBuilder.append("$key:${value as String};")
                    } catch (e: Exception) {
                        Log.e(taboolaUtils.logTag, "Exception when adding articleAdMeta key: $key to pblob", e)
                    }
                }

                builder.append(articleMetaBuilder)
            }
            return builder.toString()
        }
    }
}
