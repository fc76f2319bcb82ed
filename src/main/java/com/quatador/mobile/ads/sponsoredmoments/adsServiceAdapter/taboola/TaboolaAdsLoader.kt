/*
 * Loads sponsored ads from Taboola for one ad unit, either as classic units through utilsValue
 * when isNativeFlag is set, or through a TaboolaApiClient request built from user, app, consent
 * and location data. getPayload is the entry point: it checks age compliance and the global
 * Taboola switch, then either walks stream positions or issues a single request, registering
 * placement keys as in flight in the shared module factory. Loaded units come back through
 * doAdLoadedCallback, which wraps them as BaseAdState, stores them, reports positions to
 * adsServiceFetcher and logs response times; failures go through onAdFetchFailed. adCount,
 * fetchStep, startPosition, fetchStartTime and lastRequestTime are set by the load methods and
 * read later by the callbacks, so a load must start before its callbacks arrive.
 */
package com.quatador.mobile.ads.sponsoredmoments.adsServiceAdapter.taboola

import android.content.Context
import android.content.pm.PackageManager
import android.text.TextUtils
import android.util.Log
import androidx.appcompat.app.AppCompatDelegate
import com.google.android.gms.measurement.internal.f0
import com.quatador.mobile.ads.sponsoredmoments.SponsoredMomentsComponents
import com.quatador.mobile.ads.sponsoredmoments.admeta.models.ArticleAdMeta
import com.quatador.mobile.ads.sponsoredmoments.adsServiceAdapter.AdServiceError as AdsServiceErrorType
import com.quatador.mobile.ads.sponsoredmoments.adsServiceAdapter.AdsServiceFetcher
import com.quatador.mobile.ads.sponsoredmoments.adsServiceAdapter.AdsServiceListener
import com.quatador.mobile.ads.sponsoredmoments.adsServiceAdapter.taboola.client.TaboolaApiClient
import com.quatador.mobile.ads.sponsoredmoments.adsServiceAdapter.taboola.model.TaboolaApiApp
import com.quatador.mobile.ads.sponsoredmoments.adsServiceAdapter.taboola.model.TaboolaApiConsent
import com.quatador.mobile.ads.sponsoredmoments.adsServiceAdapter.taboola.model.TaboolaApiCoordinates
import com.quatador.mobile.ads.sponsoredmoments.adsServiceAdapter.taboola.model.TaboolaApiDevice
import com.quatador.mobile.ads.sponsoredmoments.adsServiceAdapter.taboola.model.TaboolaApiImageSize
import com.quatador.mobile.ads.sponsoredmoments.adsServiceAdapter.taboola.model.TaboolaApiMobileApp
import com.quatador.mobile.ads.sponsoredmoments.adsServiceAdapter.taboola.model.TaboolaApiMobileData
import com.quatador.mobile.ads.sponsoredmoments.adsServiceAdapter.taboola.model.TaboolaApiPlacement
import com.quatador.mobile.ads.sponsoredmoments.adsServiceAdapter.taboola.model.TaboolaApiPlacementResponse
import com.quatador.mobile.ads.sponsoredmoments.adsServiceAdapter.taboola.model.TaboolaApiPublisherCustomParams
import com.quatador.mobile.ads.sponsoredmoments.adsServiceAdapter.taboola.model.TaboolaApiRequestBody
import com.quatador.mobile.ads.sponsoredmoments.adsServiceAdapter.taboola.model.TaboolaApiSource
import com.quatador.mobile.ads.sponsoredmoments.adsServiceAdapter.taboola.model.TaboolaApiUser
import com.quatador.mobile.ads.sponsoredmoments.adsServiceAdapter.taboola.model.TaboolaApiView
import com.quatador.mobile.ads.sponsoredmoments.adsServiceAdapter.taboola.model.TaboolaClassicAd
import com.quatador.mobile.ads.sponsoredmoments.adsServiceAdapter.taboola.model.TaboolaNativeAd
import com.quatador.mobile.ads.sponsoredmoments.adsServiceAdapter.taboola.status.TaboolaAdsServiceError
import com.quatador.mobile.ads.sponsoredmoments.adsServiceAdapter.taboola.utils.TaboolaUtils
import com.quatador.mobile.ads.sponsoredmoments.analytics.AdLatencyMetric
import com.quatador.mobile.ads.sponsoredmoments.analytics.Analytics
import com.quatador.mobile.ads.sponsoredmoments.analytics.OtelAnalyticsLogger
import com.quatador.mobile.ads.sponsoredmoments.analytics.TaboolaAdLatencyMetric
import com.quatador.mobile.ads.sponsoredmoments.fetcher.AdFetchConfig
import com.quatador.mobile.ads.sponsoredmoments.fetcher.AdFetcher
import com.quatador.mobile.ads.sponsoredmoments.fetcher.SMAdFetcher
import com.quatador.mobile.ads.sponsoredmoments.manager.LocationData
import com.quatador.mobile.ads.sponsoredmoments.manager.LocationServiceManager
import com.quatador.mobile.ads.sponsoredmoments.manager.SMAdManager
import com.quatador.mobile.ads.sponsoredmoments.models.AdUnitCacheKey
import com.quatador.mobile.ads.sponsoredmoments.models.BaseAdState
import com.quatador.mobile.ads.sponsoredmoments.models.taboola.SMTaboolaClassicAd as TaboolaClassicSMAd
import com.quatador.mobile.ads.sponsoredmoments.models.taboola.SMTaboolaNativeAd as TaboolaNativeSMAd
import com.quatador.mobile.ads.sponsoredmoments.privacy.MeasurementConsentChecker
import com.quatador.mobile.ads.sponsoredmoments.utils.AdRequestUtils
import com.quatador.mobile.ads.sponsoredmoments.utils.AdUtils
import com.quatador.mobile.ads.yahooaxidmanager.YahooAxidHelper
import com.quatador.mobile.ads.yahooaxidmanager.model.uss.TblNativeResult
import com.cyratra.android.TBLClassicUnit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import java.util.Locale
import java.util.concurrent.ConcurrentHashMap
import kotlin.math.roundToInt

/**
 * Holds the settings for one ad unit. The Boolean flags choose the path: isNativeFlag picks
 * classic units over API requests, isStreamFlag picks multi-position stream fetching over a single
 * request, isPaginatedFlag appends the placement index to single classic requests, and
 * locationEnabledFlag gates both the API path and the advertising-id lookup.
 */
class TaboolaAdsLoader(
    internal val appContext: Context,
    internal val analytics: OtelAnalyticsLogger,
    private val adRequestUtils: AdRequestUtils,
    private val isNativeFlag: Boolean,
    private val locationEnabledFlag: Boolean,
    private val isStreamFlag: Boolean,
    private val isPaginatedFlag: Boolean,
    private val sourceType: String,
    internal val pageUrl: String,
    internal val pageType: String,
    internal val mode: String,
    private val utilsValue: TaboolaUtils?,
    private var placementName: String,
    private val adUnitIdValue: String?,
    private val maxAdCountValue: Int,
    private val pairListValue: ArrayList<Pair<Int, Int>>?,
    private val sizeRangeValue: Pair<Int, Int>?,
    private val sessionId: String,
    internal val extraProperties: ConcurrentHashMap<String, Any>,
    internal val placementConfigValue: AdFetchConfig?,
    private val latencyMetricValue: AdLatencyMetric?,
    private val taboolaEventListener: com.datadog.android.log.BcAnalyticsBeacon,
    private val adsServiceFetcher: AdsServiceFetcher,
    private val axidResultValue: TblNativeResult?
) : AdsServiceListener {

    /**
     * requiredConsentKeys are the privacy-profile records checked in init; a value of "optedOut"
     * for any one of them clears isConsentBlocked.
     */
    companion object {
        private val TAG = TaboolaAdsLoader::class.java.simpleName
        private val requiredConsentKeys = listOf(
            "firstPartyAds",
            "crossDeviceMapping",
            "accountMatching",
            "sellPersonalInformation"
        )
    }

    /**
     * Number of ads the current load expects: 1 for a cached stream placement, otherwise min(4,
     * maxAdCountValue), so maxAdCountValue 6 gives 4. doAdLoadedCallback compares the loaded count
     * with it and passes it to fetchNextAds.
     */
    private var adCount: Int = 0
    /**
     * Read in initTaboolaApiClient; until that has run it is null, and the geo_location value in
     * logged events is then "0".
     */
    private var locationInfo: LocationData? = null
    /**
     * Set from the io coroutine in requestTaboolaNativeAd and replaced by each new request; null
     * when the network path is missing or client setup threw.
     */
    internal var apiClient: TaboolaApiClient? = null
    /**
     * Last ad wrapped in doAdLoadedCallback. getPayload returns it, and since loads finish
     * asynchronously that is an earlier ad or null rather than the one just requested.
     */
    internal var currentAd: BaseAdState? = null
    /**
     * Start time of the latest single (non-stream) request; doAdLoadedCallback subtracts it to get
     * responseTime. -1 means no single request has been made yet.
     */
    private var lastRequestTime: Long = -1L
    /**
     * Copy of adUnitQueueName set in init, used as adUnitString in stream analytics and latency
     * metrics.
     */
    private var adUnitString: String = ""
    /**
     * Start of the current stream fetch; the total stream response time is only logged once this
     * is no longer -1.
     */
    private var fetchStartTime: Long = -1L
    /**
     * Passed into both placement keys built in init and into every TaboolaClassicAd.
     */
    private var isDarkMode: Boolean = com.quatador.mobile.ads.sponsoredmoments.utils.isDarkMode(appContext, placementConfigValue)
    private val articleAdMeta: ArticleAdMeta? = placementConfigValue?.articleAdMeta
    /**
     * adUnitIdValue unless it is null or empty, then placementName; for example adUnitIdValue ""
     * with placementName "feed" gives "feed".
     */
    private val adUnitQueueName: String =
        (if (TextUtils.isEmpty(adUnitIdValue)) placementName else adUnitIdValue) ?: ""
    /**
     * Both come from the position config (first and second entries), or 0 when there is none;
     * stream loads refresh them before walking positions. fetchStep is the gap between fetched
     * positions and also bounds the position search in onAdFetchFailed and doAdLoadedCallback.
     */
    private var startPosition: Int = adsServiceFetcher.getPositionConfig(adUnitQueueName)?.first ?: 0
    private var fetchStep: Int = adsServiceFetcher.getPositionConfig(adUnitQueueName)?.second ?: 0
    /**
     * Index used for cached stream placements and for paginated classic requests; 0 when the
     * config is missing or has none.
     */
    private val placementIndex: Int = placementConfigValue?.placementIndex ?: 0
    /**
     * True only for stream loads whose config has useCache set and a non-null placementIndex; such
     * loads request exactly one placement at that index instead of walking positions.
     */
    private val useCachedPlacement: Boolean =
        isStreamFlag && placementConfigValue != null && placementConfigValue.useCache &&
            placementConfigValue.placementIndex != null
    /**
     * Requests are tracked through the shared ad cache's in-flight set, not through this map.
     */
    private val pendingRequests = ConcurrentHashMap<Any, Any>()
    private var extraSignal: String = ""
    /**
     * Key for non-stream requests: the single API request in getPayload marks it in flight and
     * onAdFetchFailed removes it again.
     */
    private val singlePlacementId: AdUnitCacheKey
    /**
     * Base key for stream loads; each fetched position uses a copy with priority set to that
     * position, and this key is the one passed to fetchNextAds.
     */
    private val streamPlacementId: AdUnitCacheKey
    /**
     * True only when none of requiredConsentKeys is "optedOut". While true, the advertising id and
     * the axid-manager value are put into the API request; otherwise those fields are null.
     */
    internal val isConsentBlocked: Boolean
    /**
     * Assigned false in init, so axid, pblob and id in the request all come from locationIdValue
     * and are not taken from axidResultValue.
     */
    private val useSharedAxid: Boolean

    /**
     * These vals are set here because getPayload and the callbacks read them, and the consent
     * result decides which ids a later request carries.
     */
    init {
        adUnitString = adUnitQueueName
        val privacyProfile = MeasurementConsentChecker.getPrivacyProfile(appContext)
        singlePlacementId = f0.g(
            108,
            adUnitQueueName,
            articleAdMeta?.pageUrl ?: "",
            null,
            null,
            placementConfigValue?.sourceName,
            isDarkMode,
            false
        )
        // Unlike singlePlacementId, the stream key gets no page URL and true as its last argument.
        streamPlacementId = f0.g(
            116,
            adUnitQueueName,
            null,
            null,
            null,
            placementConfigValue?.sourceName,
            isDarkMode,
            true
        )
        // Consent is withheld as soon as any of the required records is opted out
        var consentBlock = true
        for (key in requiredConsentKeys) {
            if (privacyProfile.consentRecordMap[key] == "optedOut") {
                consentBlock = false
                break
            }
        }
        // An opt-out on any key is logged as an axid block event before the result is stored.
        if (!consentBlock) {
            analytics.logEvent(
                Analytics.EventNames.TABOOLA_API_AXID_BLOCK_BY_USER_CONSENT,
                hashMapOf("adUnitString" to adUnitQueueName)
            )
        }
        this.isConsentBlocked = consentBlock
        // Configs are reloaded only when no required record is opted out.
        if (consentBlock) {
            SMAdManager.getInstance().reloadConfigs()
        }
        useSharedAxid = false
        // The advertising id arrives through a callback, so extraSignal can still be empty when
        // the first request is built; a null id becomes an empty string.
        if (locationEnabledFlag) {
            adRequestUtils.fetchAdvertisingIdInfo(appContext) { advertisingId: String? ->
                extraSignal = advertisingId ?: ""
            }
        }
    }

    /**
     * Reports a failed load. Stream loads log a failure event with age compliance, tell
     * adsServiceFetcher that the position failed and call notifyResult. Single loads first drop
     * singlePlacementId from the in-flight set so a later request can go out, then log and notify.
     * In both cases geo_location is added only when isNativeFlag is false, as "1" if a location
     * was found and "0" otherwise.
     */
    fun onAdFetchFailed(index: Int, resultMsg: String) {
        val fetcher = adsServiceFetcher
        val adUnit = adUnitQueueName
        val analyticsLogger = analytics
        val config = placementConfigValue
        val map = HashMap<String, Any?>()
        if (isStreamFlag) {
            map["adUnitString"] = adUnitString
            map["resultMsg"] = resultMsg
            map["placement_id"] = config?.sourceName
            map["provider_name"] = config?.providerName
            map["ad_priority"] = SMAdManager.getInstance().getPrioritizingStrategy()?.name
            map["custom_signals"] = SponsoredMomentsComponents.instance.adMetaParser.customSignals.toList()
            // compareTo(false) turns the Boolean into 1 for an adult user and 0 otherwise.
            map["ageCompliance"] = YahooAxidHelper.adult.compareTo(false)
            if (isNativeFlag) {
                analyticsLogger.logEvent(Analytics.EventNames.TABOOLA_STREAM_AD_REQUEST_FAILED, map)
            } else {
                analyticsLogger.logEvent(
                    Analytics.EventNames.TABOOLA_NATIVE_STREAM_AD_REQUEST_FAILED,
                    map.apply { put("geo_location", (locationInfo?.location != null).compareTo(false).toString()) }
                )
            }
            // The failed slot is the last configured position after index within fetchStep. For
            // example, positions [2, 5, 8] with index 1 and fetchStep 3 search 2..4 and pick 2;
            // with no match, index itself is used.
            val effectiveIndex = fetcher.getAdPositions(adUnit)
                .lastOrNull { it in (index + 1)..(index + fetchStep) } ?: index
            fetcher.onAdFetched(null, effectiveIndex, adUnit, SMAdFetcher.AdFetchedStatus.FAILED)
            notifyResult(TaboolaAdsServiceError.TaboolaErrorType.TABOOLA_AD_FETCH_ERROR, resultMsg)
        } else {
            val components = SponsoredMomentsComponents.instance
            components.moduleFactory.removeInFlightRequest(singlePlacementId)
            map["adUnitString"] = adUnit
            map["resultMsg"] = resultMsg
            map["placement_id"] = config?.sourceName
            map["provider_name"] = config?.providerName
            map["ad_priority"] = SMAdManager.getInstance().getPrioritizingStrategy()?.name
            map["custom_signals"] = components.adMetaParser.customSignals.toList()
            if (isNativeFlag) {
                analyticsLogger.logEvent(Analytics.EventNames.TABOOLA_SINGLE_AD_REQUEST_FAILED, map)
            } else {
                analyticsLogger.logEvent(
                    Analytics.EventNames.TABOOLA_NATIVE_SINGLE_AD_REQUEST_FAILED,
                    map.apply { put("geo_location", (locationInfo?.location != null).compareTo(false).toString()) }
                )
            }
            notifyResult(TaboolaAdsServiceError.TaboolaErrorType.TABOOLA_AD_FETCH_ERROR, resultMsg)
        }
    }

    /**
     * Builds the request body for the given placements and wraps it in a TaboolaApiClient whose
     * callback is onAdResponse. A missing taboolaApiNetworkPath returns null without reporting a
     * failure. Any exception while building logs a client-initialization event, reports
     * onAdFetchFailed at startPosition and also returns null, because the client is assigned last.
     */
    suspend fun initTaboolaApiClient(
        tblPlacements: ArrayList<TaboolaApiPlacement>,
    ): TaboolaApiClient? {
        val analyticsLogger = analytics
        val adUnit = adUnitQueueName
        val context = appContext
        var taboolaApiClient: TaboolaApiClient? = null
        try {
            val components = SponsoredMomentsComponents.instance
            val config = components.config
            val networkPath = config.taboolaApiNetworkPath
            if (networkPath == null) {
                Log.e(TAG, "taboolaApiNetworkPath is null in initTaboolaApiClient")
                return null
            }
            // Location is read per request, so locationInfo also serves the geo_location logging
            // in later callbacks.
            locationInfo = LocationServiceManager.getLocationData(context)

            // Both values are sent only while isConsentBlocked is true; otherwise they are null.
            val extraSignalValue = if (isConsentBlocked) extraSignal else null
            val locationIdValue = if (isConsentBlocked) {
                com.google.android.gms.measurement.internal.z.x(components.axidManager)
            } else {
                null
            }

            val axidResultResolved = this.axidResultValue
            val tblNativeUser = axidResultResolved?.signalSet?.signal?.user
            // With useSharedAxid false, axid, pblob and id are all the same locationIdValue.
            val axidValue = if (useSharedAxid) tblNativeUser?.axid else locationIdValue
            val pbValue = if (useSharedAxid) tblNativeUser?.pblob else locationIdValue
            val idValue = if (useSharedAxid) tblNativeUser?.id else locationIdValue
            val yahooLocValue = if (useSharedAxid) {
                axidResultResolved?.signalSet?.signal?.pblobMap?.get("axid") as String?
            } else {
                axidValue
            }
            val param = HashMap<String, Any?>()
            param["adUnitString"] = adUnit
            // A missing axid is logged as "" and counted by the empty-axid event.
            param["axid"] = axidValue ?: ""
            if (axidValue != null) {
                Log.d(TAG, "Load Taboola Axid event with Axid: $axidValue for $adUnit")
                analyticsLogger.logEvent(Analytics.EventNames.TABOOLA_AXID_NOT_EMPTY_EVENT, param)
            } else {
                Log.d(TAG, "Fail to load Taboola Axid event for $adUnit")
                analyticsLogger.logEvent(Analytics.EventNames.TABOOLA_AXID_EMPTY_EVENT, param)
            }
            // Coordinates are rounded to two decimals: latitude 37.4219 scales to 3742.19, rounds
            // to 3742 and divides back to 37.42.
            val geoCoordinates = locationInfo?.location?.let {
                TaboolaApiCoordinates(
                    (it.latitude * 100).roundToInt() / 100.0,
                    (it.longitude * 100).roundToInt() / 100.0,
                )
            }

            val user = TaboolaApiUser(
                sessionId,
                extraSignalValue,
                idValue,
                pbValue,
                axidValue,
                geoCoordinates,
                if (context.resources.configuration.smallestScreenWidthDp >= 600) 5 else 4
            )

            val packageManager = context.packageManager
            // If the package lookup fails, the app is named "Unknown" and the request still goes
            // out.
            var appName = "Unknown"
            try {
                val applicationInfo = packageManager.getApplicationInfo(context.packageName, 0)
                appName = packageManager.getApplicationLabel(applicationInfo).toString()
            } catch (e: PackageManager.NameNotFoundException) {
            }

            val app = TaboolaApiApp(
                bundle = "",
                siteId = config.siteId ?: "",
                mobileData = TaboolaApiMobileData(
                    mobileApp = TaboolaApiMobileApp("", appName, config.appSiteId ?: ""),
                    device = TaboolaApiDevice(
                        Locale.getDefault().language,
                        AdRequestUtils.getLocaleTag(),
                        AdRequestUtils.networkType(
                            context
                        )
                    )
                ),
                gdpr = TaboolaApiConsent(
                    MeasurementConsentChecker.getTcString(context),
                    MeasurementConsentChecker.getPrivacyProfile(context).isMeasurementConsentGranted(),
                    MeasurementConsentChecker.getPrivacyProfile(context).tcString,
                    MeasurementConsentChecker.getPrivacyProfile(context).gpp
                )
            )

            val taboolaApiRequest = TaboolaApiRequestBody(
                placementList = tblPlacements,
                user = user,
                app = app,
                view = TaboolaApiView(System.currentTimeMillis().toString()),
                source = TaboolaApiSource(
                    pageType,
                    pageUrl,
                ),
                publisherCustomString = TaboolaApiPublisherCustomParams(
                    publisherCustomString = components.pblobUtils.buildPblob(
                        context,
                        pageType,
                        adUnitQueueName,
                        placementConfigValue,
                        yahooLocValue ?: "",
                        articleAdMeta,
                        locationInfo?.status?.value
                    )
                )
            )

            taboolaApiClient = TaboolaApiClient(
                networkPath,
                taboolaApiRequest,
                ::onAdResponse
            )
        } catch (e: Exception) {
            Log.e(TAG, "Error in initTaboolaApiClient: ${e.message}", e)
            val param = hashMapOf("adUnitString" to adUnit, "traceMsg" to e.toString())
            analyticsLogger.logEvent(Analytics.EventNames.TABOOLA_NATIVE_AD_CLIENT_INITIALIZATION_FAILED, param)
            onAdFetchFailed(startPosition, e.toString())
            return taboolaApiClient
        }
        return taboolaApiClient
    }

    /**
     * Logs a prefetch failure only when the config has logPrefetchEvents set; a key without
     * priority is logged with pos -1. No other state changes.
     */
    fun onPrefetchFailed(placementId: AdUnitCacheKey, errorCode: com.facebook.imagepipeline.memory.r, resultMsg: String) {
        val analyticsLogger = analytics
        val config = placementConfigValue
        if (config != null && config.logPrefetchEvents) {
            val param = hashMapOf(
                "id" to placementId.adUnitName,
                "pos" to (placementId.priority ?: -1),
                "ecode" to errorCode.toString(),
                "reason" to resultMsg,
                "selection_policy" to analyticsLogger.getPrefetchVariant()
            )
            analyticsLogger.logEvent(Analytics.EventNames.IP_PREFETCH_FAIL, param)
        }
    }

    private fun onAdResponse(response: Any) {

    }

    /**
     * Wraps a loaded result as BaseAdState: a classic ad from classicUnit when isNativeFlag is
     * set, otherwise a native ad from nativeAdResponse. The ad is tagged with placementId, stored
     * as currentAd and added to the shared store. The stream or single branch then reports it and
     * logs timing.
     */
    fun doAdLoadedCallback(
        placementId: AdUnitCacheKey,
        classicUnit: TBLClassicUnit? = null,
        requestId: String? = null,
        nativeAdResponse: TaboolaApiPlacementResponse? = null
    ) {
        val components = SponsoredMomentsComponents.instance
        val ad: BaseAdState = if (isNativeFlag) {
            // A classic unit without a placement falls back to the queue name.
            val placement = classicUnit?.placement ?: adUnitQueueName
            TaboolaClassicSMAd(placement, adUnitQueueName, TaboolaClassicAd(appContext, classicUnit, isDarkMode))
        } else {
            TaboolaNativeSMAd(adUnitQueueName, TaboolaNativeAd(nativeAdResponse))
        }
        ad.primaryRequest = placementId
        currentAd = ad
        components.moduleFactory.addAd(ad)
        if (isStreamFlag) {
            // The reported slot is the last configured position in priority..priority+fetchStep.
            // For example, positions [1, 4, 7] with priority 4 and fetchStep 2 pick 4; with no
            // match, the priority itself is used.
            val basePosition = placementId.priority ?: 0
            val upperBound = fetchStep + basePosition
            val matchedPosition = adsServiceFetcher.getAdPositions(adUnitQueueName)
                .lastOrNull { it in basePosition..upperBound }
            val position = matchedPosition ?: basePosition
            for (listener in (taboolaEventListener.d_2 as AdFetcher).adListeners) {
                if (listener == null) {
                    continue
                }
            }
            // Success is reported at the matched position, then fetchNextAds is asked to continue
            // from streamPlacementId with the current adCount.
            adsServiceFetcher.onAdFetched(ad, position, adUnitQueueName, SMAdFetcher.AdFetchedStatus.SUCCESS)
            components.adsServiceFetcher.fetchNextAds(streamPlacementId, adCount, placementConfigValue)
            val size = components.moduleFactory.getLoadedAds(placementId).size
            if (size >= 1) {
                val adFetcher = taboolaEventListener.d_2 as AdFetcher
                for (listener in adFetcher.adListeners) {
                    if (listener == null) {
                        continue
                    }
                }
                // A non-empty requestId is copied to the fetcher only when at least one ad is
                // loaded for placementId.
                if (!requestId.isNullOrEmpty()) {
                    adFetcher.adsServiceFetcher.requestId = requestId
                }
            }
            // Total stream time is logged once the loaded count for this key equals adCount, for
            // example 4 of 4, and only if a stream load set fetchStartTime.
            if (size == adCount && fetchStartTime != -1L) {
                val map = HashMap<String, Any?>()
                val responseTime = System.currentTimeMillis() - fetchStartTime
                map["adUnitString"] = adUnitString
                map["numberOfAdsFetched"] = adCount.toString()
                map["responseTime"] = responseTime.toString()
                map["id"] = streamPlacementId.adUnitName
                map["pos"] = streamPlacementId.priority ?: -1
                map["placement_id"] = placementConfigValue?.sourceName
                map["provider_name"] = placementConfigValue?.providerName
                map["ad_priority"] = SMAdManager.getInstance().getPrioritizingStrategy()?.name
                map["custom_signals"] = components.adMetaParser.customSignals.toList()
                map["ageCompliance"] = YahooAxidHelper.adult.compareTo(false)
                if (locationEnabledFlag) {
                    map["geo_location"] = (locationInfo?.location != null).compareTo(false).toString()
                }
                analytics.logEvent(Analytics.EventNames.TABOOLA_TOTAL_STREAM_AD_RESPONSE_TIME, map)
            }
            val metric = latencyMetricValue
            ad.latencyMetric = metric
            if (metric != null) {
                metric.adUnitString = adUnitString
                metric.adResponseTime = System.currentTimeMillis()
            }
            // Stream loads return here, so the single-ad logging below never runs for them.
            return
        }
        val map = HashMap<String, Any?>()
        val config = placementConfigValue
        // Without a config, or with useCache off, listeners are told directly and pending fetches
        // for placementId are processed.
        if (config == null || !config.useCache) {
            adsServiceFetcher.notifyAdListeners(
                adUnitQueueName,
                isDarkMode,
                ad,
                SMAdFetcher.AdFetchedStatus.SUCCESS
            )
            components.adsServiceFetcher.processPendingFetches(appContext, placementId, placementConfigValue)
        }
        CoroutineScope(components.mainDispatcher).launch {
            Log.d(TAG, "Taboola ad loaded for $adUnitQueueName")
        }
        val metric = latencyMetricValue
        // Paginated loads label the metric with the classic unit's placement, such as "feed3";
        // other loads use the queue name.
        if (!isPaginatedFlag) {
            metric?.adUnitString = adUnitQueueName
        } else {
            metric?.adUnitString = classicUnit?.placement ?: adUnitQueueName
        }
        ad.latencyMetric = metric
        if (metric != null) {
            metric.adResponseTime = System.currentTimeMillis()
        }
        // lastRequestTime is set before single requests are sent, so responseTime is the time
        // elapsed since then.
        val responseTime = System.currentTimeMillis() - lastRequestTime
        map["adUnitString"] = classicUnit?.placement ?: adUnitQueueName
        map["responseTime"] = responseTime.toString()
        map["id"] = ad.primaryRequest?.adUnitName ?: (classicUnit?.placement ?: adUnitQueueName)
        map["pos"] = ad.primaryRequest?.priority ?: -1
        map["placement_id"] = placementConfigValue?.sourceName
        map["provider_name"] = placementConfigValue?.providerName
        map["ad_priority"] = SMAdManager.getInstance().getPrioritizingStrategy()?.name
        map["custom_signals"] = components.adMetaParser.customSignals.toList()
        map["ageCompliance"] = YahooAxidHelper.adult.compareTo(false)
        // isNativeFlag loads log the single response time without geo_location; other loads add it
        // as "1" or "0".
        if (isNativeFlag) {
            analytics.logEvent(Analytics.EventNames.TABOOLA_SINGLE_AD_RESPONSE_TIME, map)
            return
        }
        map["geo_location"] = (locationInfo?.location != null).compareTo(false).toString()
        analytics.logEvent(Analytics.EventNames.TABOOLA_NATIVE_SINGLE_AD_RESPONSE_TIME, map)
    }

    /**
     * Starts a load and returns currentAd at once. Non-adult users are logged and get null; a
     * disabled Taboola switch also yields null. In both cases nothing is requested and no load
     * start time is recorded. isNativeFlag loads classic units; other loads go out only when
     * locationEnabledFlag is set, either as a stream walk or as a single request.
     */
    override fun getPayload(): com.datadog.android.okhttp.internal.utils.a? {
        val adult = YahooAxidHelper.adult
        val adUnit = adUnitQueueName
        var imageSize: TaboolaApiImageSize? = null
        if (!adult) {
            analytics.logEvent(
                Analytics.EventNames.TABOOLA_AD_BLOCKED_BY_AGE_COMPLIANCE,
                hashMapOf("adUnitString" to adUnit)
            )
            return null
        }
        if (!SMAdManager.getInstance().isTaboolaAdsEnabled()) {
            return null
        }
        val metric = latencyMetricValue
        if (metric != null) {
            metric.adLoadStartTime = System.currentTimeMillis()
        }
        val fetcher = adsServiceFetcher
        if (isNativeFlag) {
            val components = SponsoredMomentsComponents.instance
            components.pblobUtils.initialize()
            // With default night mode -100 and no position config, the classic load runs on the io
            // dispatcher; otherwise it runs on the calling thread.
            if (AppCompatDelegate.getDefaultNightMode() == -100 && fetcher.getPositionConfig(adUnit) == null) {
                CoroutineScope(components.ioDispatcher).launch {
                    loadTaboolaClassicAd()
                }
            } else {
                loadTaboolaClassicAd()
            }
        } else if (locationEnabledFlag) {
            if (isStreamFlag) {
                val placement = streamPlacementId
                // Cached stream placements request one placement at placementIndex, and skip it if
                // that key is already in flight.
                if (useCachedPlacement) {
                    adCount = 1
                    val components = SponsoredMomentsComponents.instance
                    fetchStartTime = System.currentTimeMillis()
                    val index = placementConfigValue?.placementIndex ?: 0
                    val indexedPlacement = placement.copy(priority = index)
                    if (!components.moduleFactory.isRequestInFlight(indexedPlacement)) {
                        requestTaboolaNativeAd(arrayListOf(buildTaboolaApiPlacement(indexedPlacement)))
                    }
                } else {
                    val positionConfig = fetcher.getPositionConfig(adUnit)
                    fetchStep = positionConfig?.second ?: 0
                    val maxPosition = positionConfig?.third ?: 0
                    // A current position of -1 is first set to the config's first position, or to
                    // 1 when there is no config.
                    if (fetcher.getCurrentPosition(adUnit) == -1) {
                        fetcher.setCurrentPosition(positionConfig?.first ?: 1, adUnit)
                    }
                    startPosition = fetcher.getCurrentPosition(adUnit)
                    adCount = Math.min(4, maxAdCountValue)
                    val components = SponsoredMomentsComponents.instance
                    var size = components.moduleFactory.getLoadedAds(placement).size
                    // Fetching happens only while the current position is below maxPosition (0
                    // means no limit) and fewer than adCount ads are loaded.
                    if ((maxPosition == 0 || fetcher.getCurrentPosition(adUnit) < maxPosition) && size < adCount) {
                        var position = startPosition
                        fetchStartTime = System.currentTimeMillis()
                        val placements = ArrayList<TaboolaApiPlacement>()
                        // Example: start 1, fetchStep 2, maxPosition 10, adCount 4 and no loaded
                        // ads visit positions 1, 4 and 7, then stop at 10, giving placements
                        // "feed1", "feed4" and "feed7" for placementName "feed". Positions already
                        // in flight, or refused by addInFlightRequest, are skipped without being
                        // counted.
                        while (size < adCount && (maxPosition == 0 || position < maxPosition)) {
                            val positionedPlacement = placement.copy(priority = position)
                            if (!components.moduleFactory.isRequestInFlight(positionedPlacement) &&
                                components.moduleFactory.addInFlightRequest(positionedPlacement)
                            ) {
                                placements.add(buildTaboolaApiPlacement(positionedPlacement))
                                if (positionConfig != null) {
                                    // The current position only advances when a position config
                                    // exists.
                                    fetcher.setCurrentPosition(position, adUnit)
                                }
                                size++
                            }
                            position += fetchStep + 1
                        }
                        // All collected placements are sent together in one API request.
                        requestTaboolaNativeAd(placements)
                    }
                }
            } else {
                val components = SponsoredMomentsComponents.instance
                lastRequestTime = System.currentTimeMillis()
                if (metric != null) {
                    metric.adRequestTime = System.currentTimeMillis()
                    metric.adType = TaboolaAdLatencyMetric.TaboolaAdType.NATIVE_SINGLE
                }
                // The single key is marked in flight before the request; onAdFetchFailed removes
                // it on failure.
                components.moduleFactory.addInFlightRequest(singlePlacementId)
                val sizeRange = sizeRangeValue
                if (sizeRange != null) {
                    // sizeRangeValue becomes the single image size and pairListValue the list of
                    // sizes; either may be absent.
                    imageSize = TaboolaApiImageSize(sizeRange.first, sizeRange.second)
                }
                val imageSizes = pairListValue?.map { TaboolaApiImageSize(it.first, it.second) } ?: emptyList()
                requestTaboolaNativeAd(arrayListOf(TaboolaApiPlacement(placementName, sourceType, imageSizes, imageSize)))
            }
        }
        return currentAd
    }

    /**
     * Only logs the error type and message for the queue name on the main dispatcher; no listener
     * is called here.
     */
    override fun notifyResult(errorType: AdsServiceErrorType, message: String) {
        CoroutineScope(SponsoredMomentsComponents.instance.mainDispatcher).launch {
            Log.e(TAG, "Taboola ad error $errorType for $adUnitQueueName: $message")
        }
    }

    /**
     * Loads one classic unit on the io dispatcher. When it arrives, the metric is tagged with
     * adType and doAdLoadedCallback runs for placementId. If utilsValue is null, nothing is loaded
     * and no callback fires.
     */
    fun initTaboolaClassicUnit(
        placementId: AdUnitCacheKey,
        classicPlacementName: String,
        adType: TaboolaAdLatencyMetric.TaboolaAdType
    ) {
        val onClassicUnitLoaded: (TBLClassicUnit) -> Unit = { unit ->
            latencyMetricValue?.adType = adType
            doAdLoadedCallback(placementId, unit)
        }
        CoroutineScope(SponsoredMomentsComponents.instance.ioDispatcher).launch {
            utilsValue?.loadClassicUnit(appContext, pageUrl, pageType, classicPlacementName, mode, onClassicUnitLoaded)
        }
    }

    /**
     * Classic counterpart of the API path in getPayload. Stream loads use either the cached single
     * placement or the position walk, each position requesting a unit named placementName plus the
     * position. Non-stream loads set lastRequestTime and then make one request.
     */
    fun loadTaboolaClassicAd() {
        val placement = streamPlacementId
        val index = placementIndex
        if (isStreamFlag) {
            if (useCachedPlacement) {
                adCount = 1
                val components = SponsoredMomentsComponents.instance
                fetchStartTime = System.currentTimeMillis()
                val indexedPlacement = placement.copy(priority = index)
                // Only a key not already in flight is requested; otherwise the stream branch
                // returns without loading.
                if (!components.moduleFactory.isRequestInFlight(indexedPlacement)) {
                    initTaboolaClassicUnit(
                        indexedPlacement,
                        placementName + indexedPlacement.priority,
                        TaboolaAdLatencyMetric.TaboolaAdType.CLASSIC_STREAM
                    )
                    return
                }
            } else {
                val fetcher = adsServiceFetcher
                val adUnit = adUnitQueueName
                val positionConfig = fetcher.getPositionConfig(adUnit)
                fetchStep = positionConfig?.second ?: 0
                val maxPosition = positionConfig?.third ?: 0
                if (fetcher.getCurrentPosition(adUnit) == -1) {
                    fetcher.setCurrentPosition(positionConfig?.first ?: 1, adUnit)
                }
                startPosition = fetcher.getCurrentPosition(adUnit)
                // As in the API path, at most four units are requested per call; maxAdCountValue 2
                // gives 2.
                adCount = Math.min(4, maxAdCountValue)
                val components = SponsoredMomentsComponents.instance
                var size = components.moduleFactory.getLoadedAds(placement).size
                if ((maxPosition == 0 || fetcher.getCurrentPosition(adUnit) < maxPosition) && size < adCount) {
                    var position = startPosition
                    fetchStartTime = System.currentTimeMillis()
                    // This mirrors the native walk in loadAd, registering each position as in
                    // flight before it is requested.
                    while (size < adCount && (maxPosition == 0 || position < maxPosition)) {
                        val positionedPlacement = placement.copy(priority = position)
                        if (!SponsoredMomentsComponents.instance.moduleFactory.isRequestInFlight(positionedPlacement) &&
                            components.moduleFactory.addInFlightRequest(positionedPlacement)
                        ) {
                            initTaboolaClassicUnit(
                                positionedPlacement,
                                placementName + positionedPlacement.priority,
                                TaboolaAdLatencyMetric.TaboolaAdType.CLASSIC_STREAM
                            )
                            if (positionConfig != null) {
                                fetcher.setCurrentPosition(position, adUnit)
                            }
                            size++
                        }
                        position += fetchStep + 1
                    }
                }
            }
            return
        }
        val requestPlacement: AdUnitCacheKey
        var requestName = placementName
        // Paginated loads request placementName with the index appended, for example "name" with
        // index 3 requests "name3".
        if (isPaginatedFlag) {
            requestName = placementName + index
            requestPlacement = placement.copy(priority = index)
        } else {
            requestPlacement = singlePlacementId
        }
        lastRequestTime = System.currentTimeMillis()
        initTaboolaClassicUnit(requestPlacement, requestName, TaboolaAdLatencyMetric.TaboolaAdType.CLASSIC_SINGLE)
    }

    /**
     * Builds the client on the io dispatcher and stores it in apiClient; a failure inside
     * initTaboolaApiClient leaves apiClient null.
     */
    fun requestTaboolaNativeAd(placements: ArrayList<TaboolaApiPlacement>) {
        CoroutineScope(SponsoredMomentsComponents.instance.ioDispatcher).launch {
            apiClient = initTaboolaApiClient(placements)
        }
    }

    /**
     * Names the placement placementName plus the key's priority ("feed" with priority 4 gives
     * "feed4") and attaches the configured image sizes. Each call also stamps the latency metric
     * as a native stream request.
     */
    fun buildTaboolaApiPlacement(placementId: AdUnitCacheKey): TaboolaApiPlacement {
        val metric = latencyMetricValue
        if (metric != null) {
            metric.adRequestTime = System.currentTimeMillis()
            metric.adType = TaboolaAdLatencyMetric.TaboolaAdType.NATIVE_STREAM
        }
        val name = placementName + placementId.priority
        val sizeRange = sizeRangeValue
        val imageSize = if (sizeRange != null) TaboolaApiImageSize(sizeRange.first, sizeRange.second) else null
        val imageSizes = pairListValue?.map { TaboolaApiImageSize(it.first, it.second) } ?: emptyList()
        return TaboolaApiPlacement(name, sourceType, imageSizes, imageSize)
    }
}
