package com.quatador.mobile.ads.sponsoredmoments.adsServiceAdapter.gam

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.content.res.Resources
import android.net.ConnectivityManager
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.FrameLayout

import androidx.webkit.WebViewCompat

import com.google.ads.mediation.admob.AdMobAdapter
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdSize as GmsAdSize
import com.google.android.gms.ads.admanager.AdManagerAdRequest
import com.google.android.gms.ads.admanager.AdManagerAdView
import com.google.android.gms.ads.formats.OnAdManagerAdViewLoadedListener
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.measurement.internal.AdsServiceCallback
import com.selmemex.ats.LRAtsMediationAdapter
import com.quatador.mobile.ads.sponsoredmoments.AdConfigLoader
import com.quatador.mobile.ads.sponsoredmoments.R
import com.quatador.mobile.ads.sponsoredmoments.SponsoredMomentsConfig
import com.quatador.mobile.ads.sponsoredmoments.SponsoredMomentsComponents
import com.quatador.mobile.ads.sponsoredmoments.adshield.AdShieldRecoveryManager
import com.adshield.sdk.AdShieldWebViewClient
import com.quatador.mobile.ads.sponsoredmoments.adsServiceAdapter.AdServiceError
import com.quatador.mobile.ads.sponsoredmoments.adsServiceAdapter.AdsServiceListener
import com.quatador.mobile.ads.sponsoredmoments.adsServiceAdapter.gam.model.GamAd
import com.quatador.mobile.ads.sponsoredmoments.adsServiceAdapter.gam.status.GAMAdsServiceError
import com.quatador.mobile.ads.sponsoredmoments.adsServiceAdapter.gam.utils.GAMUtils
import com.quatador.mobile.ads.sponsoredmoments.adsServiceAdapter.gam.utils.PrebidInitializer
import com.quatador.mobile.ads.sponsoredmoments.analytics.AdLoadTiming
import com.quatador.mobile.ads.sponsoredmoments.analytics.AdRefreshInstrumentation
import com.quatador.mobile.ads.sponsoredmoments.analytics.AdRefreshTrigger
import com.quatador.mobile.ads.sponsoredmoments.analytics.Analytics
import com.quatador.mobile.ads.sponsoredmoments.analytics.OtelAnalyticsLogger
import com.quatador.mobile.ads.sponsoredmoments.config.SMAdUnitConfig
import com.quatador.mobile.ads.sponsoredmoments.manager.LocationData
import com.quatador.mobile.ads.sponsoredmoments.manager.LocationServiceManager
import com.quatador.mobile.ads.sponsoredmoments.manager.SMAdManager
import com.datadog.android.okhttp.internal.utils.a as Ad
import com.quatador.mobile.ads.sponsoredmoments.models.analytics.ScreenSize
import com.quatador.mobile.ads.sponsoredmoments.privacy.MeasurementConsentChecker
import com.quatador.mobile.ads.sponsoredmoments.ui.SponsoredAdListener
import com.quatador.mobile.ads.sponsoredmoments.ui.SponsoredMomentsAdContainer
import com.quatador.mobile.ads.sponsoredmoments.utils.CustomTargetingKeys
import com.quatador.mobile.ads.sponsoredmoments.utils.DeviceUtils
import com.quatador.mobile.ads.sponsoredmoments.utils.ThemeUtils
import com.quatador.mobile.ads.sponsoredmoments.utils.AdRequestUtils
import com.quatador.mobile.ads.sponsoredmoments.utils.getActivity
import com.quatador.mobile.ads.sponsoredmoments.utils.WebViewUtils
import com.quatador.mobile.ads.yahooaxidmanager.ValsaTecAxidProxy
import com.quatador.mobile.ads.yahooaxidmanager.model.connectId.ConnectIdData
import com.quatador.mobile.ads.yahooaxidmanager.model.liveIntent.LiveIntentData
import com.quatador.mobile.ads.yahooaxidmanager.model.liveIntent.LiveIntentId
import com.quatador.mobile.ads.yahooaxidmanager.model.selmeMex.SelmeMexData
import com.quatador.mobile.ads.yahooaxidmanager.model.uss.UssData
import com.quatador.mobile.ads.yahooaxidmanager.utils.YahooAxidUtils

import java.util.Locale
import java.util.UUID
import java.util.concurrent.atomic.AtomicBoolean

import kotlin.math.ceil
import kotlin.random.Random
import kotlin.time.Duration
import kotlin.time.DurationUnit
import kotlin.time.toDuration

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull

import org.json.JSONArray
import org.json.JSONObject
import org.prebid.mobile.BannerAdUnit
import org.prebid.mobile.BannerParameters
import org.prebid.mobile.ExternalUserId
import org.prebid.mobile.PrebidMobile
import org.prebid.mobile.Signals
import org.prebid.mobile.TargetingParams

/**
 * auctionId, recoveryInProgress and the location and device id lookups belong to the instance. The
 * lookups start during construction, and every getPayload call on the same instance reports the
 * same auction id.
 */
class GamAdsLoader(builder: AdsLoaderBuilder) : AdsServiceListener {

    /**
     * Sizes kept by gamUtils.getSupportedAdSizes, assigned in getPayload and read by
     * isPrebidActive and doPrebid, which uses entry 0 as the Prebid primary size. Being lateinit,
     * reading it before getPayload assigns it throws UninitializedPropertyAccessException, which
     * is why some readers check isInitialized first.
     */
    lateinit var filteredAdSizeList: Array<GmsAdSize>
    /**
     * Assigned from the server tag's enablePrebid during getPayload, after the request analytics
     * event has been logged, so that event carries the value from any earlier call or false.
     */
    var prebidRemoteEnabled: Boolean = false
    /**
     * Written by locationJob on the IO dispatcher and read by doPrebid after a wait of at most
     * DEFAULT_TIMEOUT; it is still null if the lookup has not finished by then, and doPrebid then
     * leaves the Prebid location settings untouched.
     */
    var locationData: LocationData? = null
    /**
     * Set by loadAdView right after it creates the view, but on the AdLoader paths only when the
     * loaded-view listener fires, so getPayload can return null on those paths.
     */
    var ad: GamAd? = null
    var adLoaded: Boolean = false
    val analytics: OtelAnalyticsLogger = builder.analytics
    val gamUtils: GAMUtils = builder.gamUtils
    val prebidInitializer: PrebidInitializer = builder.prebidInitializer
    var context: Context = builder.context
    val adUnitString: String = builder.adUnitString
    val useNativeLoader: Boolean = builder.useNativeLoader
    val useAdLoaderBuilder: Boolean = builder.useAdLoaderBuilder
    val prebidSupported: Boolean = builder.prebidSupported
    val isFluid: Boolean = builder.isFluid
    var adSizes: ArrayList<GmsAdSize> = builder.adSizes
    val adCallback: AdsServiceCallback = builder.adCallback
    val customTargeting: HashMap<String, ArrayList<String>> = builder.customTargeting
    /**
     * -1 means markRequestStart has not run yet; notifyAdLoaded checks for this value before
     * logging a response time.
     */
    var requestStartTime: Long = -1L
    var prebidStartTime: Long = -1L
    /**
     * Receives the secure signal envelope under _lr_env in getPayload and must be filled before
     * the request is built, because it is attached there as the network extras for
     * LRAtsMediationAdapter.
     */
    val selmeMexBundle: Bundle = Bundle()
    val adUnitQueueName: String = builder.adUnitQueueName
    val contentUrl: String = builder.contentUrl
    var prebidEnabled: Boolean = builder.prebidEnabled
    /**
     * Config id for the Prebid ad unit. getPayload recomputes it from adUnitString and replaces it
     * with the server tag's configId when one exists.
     */
    var adUnitId: String = adUnitString.split(*charArrayOf()).first()
    /**
     * Prebid timeout in milliseconds. A server requestTimeout overrides it,
     * configurePrebidIdentity passes it to PrebidMobile.setTimeoutMillis, and doPrebid sends 100
     * ms less as tmax.
     */
    var tmaxMs: Int = builder.tmaxMs
    /**
     * Only positive values turn on Prebid auto refresh in doPrebid; a server autoRefreshTime
     * overrides the builder value.
     */
    var refreshIntervalSec: Int = builder.refreshIntervalSec
    /**
     * Fluid ads never use the placeholder, even when the builder enables it.
     */
    val isPlaceholderEnabled: Boolean = builder.isPlaceholderEnabled && !builder.isFluid
    val useAdLoader: Boolean = builder.useAdLoader
    val contentKeyword: String? = builder.contentKeyword
    val pageKeyword: String? = builder.pageKeyword
    val placeholderCallback: GamAdapterMarker? = builder.placeholderCallback
    val placeholderRenderer: SponsoredAdListener? = builder.placeholderRenderer
    /**
     * Random per instance; doPrebid puts it in the ad unit OpenRTB config and loadAdView copies it
     * onto the GamAd when Prebid is active, so both sides of the auction carry the same id.
     */
    val auctionId: String = UUID.randomUUID().toString()
    val errorCallback: ((Int, String) -> Unit)? = builder.errorCallback
    /**
     * Cleared at the start of each getPayload, filled by addDebugTargeting and doAdLoadedCallback,
     * and attached to the ad only while the debug overlay is enabled.
     */
    val debugInfo: HashMap<String, Any> = HashMap()
    val prefetchInfo: AdLoadTiming? = builder.prefetchInfo
    val refreshInfo: AdRefreshInstrumentation? = builder.refreshInfo
    val selmeMexEnvId: SelmeMexData = ValsaTecAxidProxy.getSelmeMexEnvId()
    val selmeMexPairId: SelmeMexData = ValsaTecAxidProxy.getSelmeMexPairId()
    val atsdIds: List<String> = ValsaTecAxidProxy.getSelmeMexATSDIds()
    val connectIdData: ConnectIdData = ValsaTecAxidProxy.getConnectIdData()
    /**
     * Appended to by configurePrebidIdentity and then passed to
     * TargetingParams.setExternalUserIds; nothing in this class clears it, so a second call on the
     * same instance adds the ids again.
     */
    val externalUserIds: ArrayList<ExternalUserId> = ArrayList()
    /**
     * A loader built with refresh instrumentation counts as a refresh call; together with
     * isMultiSizeRefresh and prebidSupported this decides whether the size lists are replaced by
     * AdConfigLoader.customMultiSizes.
     */
    val isRefreshCall: Boolean = refreshInfo != null
    /**
     * Evaluated once at construction. It is false whenever the manager is not configured or has no
     * config manager; otherwise the call result below decides it.
     */
    val isMultiSizeRefresh: Boolean = SMAdManager.getInstance().let { manager ->
        val adConfig = manager.configManager
        if (manager.isConfigured && adConfig != null) {
            com.google.android.gms.internal.pal.a.y(adConfig.yconfig, "", "enable_custom_multi_size_refresh", false)
        } else {
            false
        }
    }
    val isAdaptiveBanner: Boolean = builder.isAdaptiveBanner
    val skipEmptyCustomSizes: Boolean = builder.skipEmptyCustomSizes
    val placementId: String? = builder.placementId
    val providerName: String? = builder.providerName
    val adaptiveHeightPadding: Int = builder.adaptiveHeightPadding
    val iabContentArray: JSONArray? = builder.iabContentArray
    val activity: Activity? = builder.activity
    val darkModeOverride: Boolean? = builder.darkModeOverride
    var deviceId: String = ""
    val isDynamicCreative: Boolean = builder.isDynamicCreative
    val ussData: UssData? = builder.ussData
    val isUssEnabled: Boolean

    init {
        SMAdManager.getInstance().isUssEnabled()
        isUssEnabled = false
    }

    /**
     * Keeps the AdShield WebView wrap to at most one per ad call: getPayload resets it to false
     * and doAdLoadedCallback claims it with compareAndSet(false, true).
     */
    val recoveryInProgress: AtomicBoolean = AtomicBoolean(false)

    // Location is fetched in the background and awaited before the Prebid auction
    val locationJob: Job = CoroutineScope(SponsoredMomentsComponents.instance.ioDispatcher).launch {
        // Starts as soon as the instance is built, because property initializers run in
        // declaration order after context was assigned; it uses the builder's context, before
        // loadAdView may replace context with an Activity.
        locationData = LocationServiceManager(context).getLocationData()
    }

    init {
        if (SponsoredMomentsComponents.instance.adConfig.isAnalyticsV2Enabled()) {
            // The id arrives asynchronously through the callback; createEnvContainerV2 sends
            // whatever deviceId holds when it runs, which is its initial value if the callback has
            // not fired yet.
            gamUtils.deviceIdProvider.fetchDeviceId(context) { id: String -> deviceId = id }
        }
    }

    /**
     * Runs the full request setup and starts exactly one load path. Order matters: sizes are
     * completed before filtering, filtering before the request analytics event and Prebid checks,
     * and server overrides before the loader reads prebidEnabled, tmaxMs, refreshIntervalSec and
     * adUnitId. The return value is the ad field at the moment of return, not a promise of a
     * loaded ad.
     */
    override fun getPayload(): com.datadog.android.okhttp.internal.utils.a? {
            /*
             * If we are using a fluid ad, we want to add the fluid return type
             * to the adSizeList. This must be one of the first things done, as
             * the Prebid configuration depends on the ad sizes list.
             */
            if (isFluid) {
                gamUtils.checkAndAddAdSizesForFluidAd(adUnitString, adUnitQueueName, adSizes)
            }

            // Template-specific sizes are added only for Prebid-supported units, so Prebid can bid
            // on them before gamUtils filters the list for GAM.
            if (prebidSupported) {
                // Ad unit config from the queue name, falling back to the ad unit string
                val adUnitConfig = if (adUnitQueueName.length == 0) {
                    SMAdManager.getInstance().getAdUnitConfig(adUnitString)
                } else {
                    SMAdManager.getInstance().getAdUnitConfig(adUnitQueueName)
                }
                val enable_E2E = adUnitConfig?.hasTemplate(SMAdUnitConfig.SMAdUnitFormat.ADUNIT_FORMAT_DISPLAY_CARD, SMAdUnitConfig.SMAdUnitTemplate.ADUNIT_TEMPLATE_GAM_E2E_DEFAULT) ?: false
                val enable_RR_E2E = adUnitConfig?.hasTemplate(SMAdUnitConfig.SMAdUnitFormat.ADUNIT_FORMAT_DISPLAY_CARD, SMAdUnitConfig.SMAdUnitTemplate.ADUNIT_TEMPLATE_GAM_E2E_LIGHTHOUSE) ?: false
                val enable_RR_1x1 = adUnitConfig?.hasTemplate(SMAdUnitConfig.SMAdUnitFormat.ADUNIT_FORMAT_DISPLAY_CARD, SMAdUnitConfig.SMAdUnitTemplate.ADUNIT_TEMPLATE_GAM_E2E_SPOTLIGHT) ?: false
                val enable_RR_2x2 = adUnitConfig?.hasTemplate(SMAdUnitConfig.SMAdUnitFormat.ADUNIT_FORMAT_DISPLAY_CARD, SMAdUnitConfig.SMAdUnitTemplate.ADUNIT_TEMPLATE_GAM_E2E_HORIZON_MOBILE) ?: false
                val enable_RR_flex = adUnitConfig?.hasTemplate(SMAdUnitConfig.SMAdUnitFormat.ADUNIT_FORMAT_DISPLAY_CARD, SMAdUnitConfig.SMAdUnitTemplate.ADUNIT_TEMPLATE_GAM_E2E_OVERHANG) ?: false
                // The E2E default template takes precedence and adds its three sizes alone;
                // otherwise each enabled template adds its sizes independently, so enabling both
                // the lighthouse and spotlight templates adds 300x250 twice, once from each.
                if (enable_E2E) {
                    adSizes.addAll(listOf(GmsAdSize(2, 2), GmsAdSize(3, 2), GmsAdSize(300, 250)))
                } else {
                    if (enable_RR_E2E) {
                        adSizes.addAll(listOf(GmsAdSize(2, 2), GmsAdSize(300, 250)))
                    }
                    if (enable_RR_1x1) {
                        adSizes.addAll(listOf(GmsAdSize(3, 2), GmsAdSize(300, 250)))
                    }
                    if (enable_RR_2x2) {
                        adSizes.addAll(listOf(GmsAdSize(3, 1)))
                    }
                    if (enable_RR_flex) {
                        adSizes.add(GmsAdSize(5, 1))
                    }
                }
            }

            val components = SponsoredMomentsComponents.instance
            if (components.adConfig.isAnalyticsV2Enabled()) {
                // Start a session (one auction, many bids)
                val analyticsReporter = components.analyticsReporter
                analyticsReporter.initNetworkManagerIfNeeded()
                analyticsReporter.startSession()
            }

            /*
             * Prebid needs to have all of the ad sizes supported, but this
             * adSizeList will be passed to the AdManagerAdView or AdLoader
             * builder. Thus, we filter and keep only the supported types.
             */
            val supportedAdSizeList = gamUtils.getSupportedAdSizes(adSizes)
            filteredAdSizeList = supportedAdSizeList.toTypedArray()
            // A fluid-only request keeps a banner size for the filtered list
            if (filteredAdSizeList.isEmpty() && adSizes.any { it.isFluid }) {
                // Without this entry a fluid-only request would leave filteredAdSizeList empty,
                // and isPrebidActive would then return false.
                filteredAdSizeList = filteredAdSizeList.plus(GmsAdSize.BANNER)
            }

            val refreshInfo = this.refreshInfo
            // Boolean.compareTo(false) yields 1 for true and 0 for false, which is how every
            // availability flag in the event below is encoded.
            val axidAvailable = (ValsaTecAxidProxy.getAxid(null) != null).compareTo(false)
            val privacyManager = components.privacyManager
            // Counts as present whenever the stored value differs from an empty string, so a null
            // preference is also logged as 1.
            val usPrivacy = (MeasurementConsentChecker.getStringPreference(context, "IABUSPrivacy_String") != "").compareTo(false)
            val gdprConsent = (MeasurementConsentChecker.getTcString(context) != null).compareTo(false)
            // This reads prebidEnabled before the server tag can switch it off further down, so
            // the logged isPrebidActive can differ from what the loader later sees.
            val prebidActive = if (this::filteredAdSizeList.isInitialized) isPrebidActive().compareTo(false) else 0
            // Logged before the request is built; adSize lists every requested size, including
            // ones removed by the supported-size filter.
            analytics.logEvent(
                Analytics.EventNames.GAM_AD_CALL_REQUEST,
                hashMapOf<String, Any?>(
                    "adUnitString" to adUnitString,
                    "adSize" to getAdSizeStrings(),
                    "ageCompliance" to ValsaTecAxidProxy.isAgeCompliancePolicyEnabled.compareTo(false),
                    "isLimited" to ValsaTecAxidProxy.isLimitedAd.compareTo(false),
                    "isPrebidActive" to prebidActive,
                    "isPrebidEnabled" to prebidEnabled.compareTo(false),
                    "axidAvailable" to axidAvailable,
                    "liveIntentIdAvailable" to SMAdManager.getInstance().let { it.isConfigured && it.config?.isLiveIntentIdAvailable == true }.compareTo(false),
                    "selmeMexIdAvailable" to SMAdManager.getInstance().let { it.isConfigured && it.config?.isSelmeMexIdAvailable == true }.compareTo(false),
                    "connectIdAvailable" to SMAdManager.getInstance().let { it.isConfigured && it.config?.isConnectIdAvailable == true }.compareTo(false),
                    "sharedIdAvailable" to SMAdManager.getInstance().isSharedIdEnabled.compareTo(false),
                    "ussAvailable" to isUssEnabled.compareTo(false),
                    "prebidRemoteConfigEnabled" to prebidRemoteEnabled.compareTo(false),
                    "prebidInitialized" to prebidInitializer.initialized.get().compareTo(false),
                    "usUser" to if (MeasurementConsentChecker.getPrivacyProfile(context).isCcpaJurisdiction) "1" else "0",
                    "usPrivacy" to usPrivacy,
                    "nonPersonalizedAd" to MeasurementConsentChecker.getFirstPartyAdsOptOut(context),
                    "gdprApplies" to MeasurementConsentChecker.getPrivacyProfile(context).isGdprJurisdiction.compareTo(false),
                    "gdprConsent" to gdprConsent,
                    "gdprPurposeConsent" to MeasurementConsentChecker.getStringPreference(context, "IABTCF_PurposeConsents"),
                    "" to MeasurementConsentChecker.getStringPreference(context, ""),
                    "" to MeasurementConsentChecker.getStringPreference(context, ""),
                    "consentAligned" to privacyManager.isConsentAligned(context).compareTo(false),
                    "trigger" to refreshInfo?.trigger?.value,
                    "" to refreshInfo?.refreshCount,
                    "placement_id" to placementId,
                    "provider_name" to providerName,
                    "ad_priority" to SMAdManager.getInstance().getPrioritizingStrategy()?.name,
                    "ad_request_time" to components.timeProvider.currentEpochMilliseconds,
                    "custom_signals" to components.adMetaParser.customSignals.toList(),
                    "selection_policy" to analytics.getPrefetchVariant()
                )
            )

            // The cookie-consent preference is written only when both age compliance and traffic
            // safeguard are on: limited ads store 0, other ads remove the entry, and with either
            // switch off the entry is left as it was.
            if (ValsaTecAxidProxy.isAgeCompliancePolicyEnabled && SMAdManager.getInstance().isTrafficSafeguardEnabled()) {
                if (ValsaTecAxidProxy.isLimitedAd) {
                    context.getSharedPreferences("gad_has_consent_for_cookies", Context.MODE_PRIVATE).edit()
                        .putInt("gad_has_consent_for_cookies", 0).apply()
                    Log.d("", "Limited ad is enabled")
                } else {
                    context.getSharedPreferences("gad_has_consent_for_cookies", Context.MODE_PRIVATE).edit()
                        .remove("gad_has_consent_for_cookies").apply()
                    Log.d("", "Limited ad is disabled")
                }
            }

                // Each call starts with a fresh debug map so overlay data from an earlier request
                // does not mix into this one.
                debugInfo.clear()
                // Reset AdShield recovery flag for this new ad call
                recoveryInProgress.set(false)
                val builder = AdManagerAdRequest.Builder()
                // Without USS the PPID is generated from the AXID, or from an empty string when
                // there is none, and the next statement applies it only if the result is
                // non-empty.
                val puid: String? = if (isUssEnabled) {
                    ussData?.user?.data?.publisherId
                } else {
                    YahooAxidUtils.generatePPID(ValsaTecAxidProxy.getAxid(null) ?: "")
                }
                puid?.takeIf { it.isNotEmpty() }?.let {
                    builder.setPublisherProvidedId(it)
                }
                // Secure signals are allowed unless the network config or remote config disables them
                val manager = SMAdManager.getInstance()
                val secureSignalConfig = manager.configManager
                // Because && binds tighter than ||, secure signals are added when the manager is
                // not configured, when it has no config manager, or when both the network flag and
                // the remote enable_secure_signals flag are true.
                if (!manager.isConfigured || secureSignalConfig == null ||
                    manager.config?.isSecureSignalsEnabled == true &&
                    com.google.android.gms.internal.pal.a.y(secureSignalConfig.yconfig, "", "enable_secure_signals", true)
                ) {
                    val signalValue: String? = if (isUssEnabled) {
                        ussData?.user?.data?.secureSignals?.selmeMex?.signals
                    } else if (selmeMexEnvId.ids.isNotEmpty()) {
                        selmeMexEnvId.rawEnvelope
                    } else {
                        null
                    }
                    // With no envelope the bundle simply lacks _lr_env; it is still attached to
                    // the request below.
                    if (signalValue != null) {
                        selmeMexBundle.putString("_lr_env", signalValue)
                    }
                }
                // Each key keeps its full list of values, so multi-valued targeting such as
                // hashtag goes to GAM as a list.
                for (entry in customTargeting) {
                    builder.addCustomTargeting(entry.key, entry.value)
                }
                if (isUssEnabled) {
                    ussData?.user?.data?.customTargets?.forEach {
                        builder.addCustomTargeting(it.key, it.value)
                    }
                    ussData?.targeting?.data?.customTargets?.forEach {
                        builder.addCustomTargeting(it.key, it.value)
                    }
                }

                // A refresh count is added only when it is above zero, so first loads carry no
                // count.
                refreshInfo?.let { refreshInstrumentation ->
                    if (refreshInstrumentation.refreshCount > 0) {
                        builder.addCustomTargeting("", refreshInstrumentation.refreshCount.toString())
                    }
                }
                // The content URL is set only when it is non-empty, leaving GAM's default
                // otherwise.
                if (contentUrl.length > 0) {
                    builder.setContentUrl(contentUrl)
                }
                // Nulls and empty strings are dropped before joining. Example: contentKeyword
                // news, pageKeyword null and hashtag [a, b] give the keyword string news,a,b.
                val keywords = listOf(contentKeyword, pageKeyword, customTargeting["hashtag"]?.joinToString(",")).filterNot { it.isNullOrEmpty() }
                builder.addKeyword(keywords.joinToString(","))
                // Two extras bundles are attached: IAB content categories for the AdMob adapter
                // and selmeMexBundle for LRAtsMediationAdapter; both are attached even when they
                // carry nothing.
                val adRequest = builder.addNetworkExtrasBundle(
                    AdMobAdapter::class.java,
                    gamUtils.getIabContentNetworkExtras(iabContentArray)
                ).addNetworkExtrasBundle(LRAtsMediationAdapter::class.java, selmeMexBundle).build() as AdManagerAdRequest

                // Resetting from adUnitString on each call keeps a configId from an earlier server
                // tag from carrying over when no tag is found this time.
                adUnitId = adUnitString.split(*charArrayOf()).first()
                // Ad unit level tags from the server override the local values
                val tag = SMAdManager.getInstance().configManager?.adUnitConfigs?.get(adUnitString)
                // Server values override local ones only where present. prebidEnabled needs both
                // the local flag and enablePrebid == true, so a tag with enablePrebid null turns
                // Prebid off; a null requestTimeout, autoRefreshTime or configId keeps the current
                // value.
                if (tag != null) {
                    prebidRemoteEnabled = tag.enablePrebid ?: false
                    prebidEnabled = prebidEnabled && tag.enablePrebid == true
                    tmaxMs = tag.requestTimeout ?: tmaxMs
                    refreshIntervalSec = tag.autoRefreshTime ?: refreshIntervalSec
                    adUnitId = tag.configId ?: adUnitId
                }
                // The environment container, auction and request tracking are set up before any
                // loader starts, so the reporter has a session for the bids and render events that
                // follow.
                if (components.adConfig.isAnalyticsV2Enabled()) {
                    createEnvContainerV2()
                    val analyticsReporter = components.analyticsReporter
                    analyticsReporter.startAuction()
                    analyticsReporter.trackRequestStarted()
                    analyticsReporter.trackRequestWillRender()
                }
                // The native AdLoader is used only when neither native loading, fluid nor Prebid
                // support applies and the builder asked for it; its native-ad listener is empty
                // and results reach GamAdLoadListener. Otherwise useAdLoader picks the
                // AdManagerAdView loader, and the default creates the view directly.
                if (!useNativeLoader && !isFluid && !prebidSupported && useAdLoaderBuilder) {
                    val adLoader = AdLoader.Builder(context, adUnitString)
                        .forNativeAd(NativeAd.OnNativeAdLoadedListener { })
                        .withAdListener(GamAdLoadListener(this))
                        .build()
                    adLoader.loadAd(adRequest)
                } else if (useAdLoader) {
                    loadAdViewWithAdLoader(adRequest)
                } else {
                    loadAdView(adRequest)
                }
                // On the direct AdManagerAdView path ad is already set here; on the AdLoader paths
                // it is set later by the loaded-view listener, so callers may receive null or an
                // earlier value.
                return ad
        }

    /**
     * Reports a failed load. With the placeholder enabled only the placeholder is marked FAILED
     * and adCallback.onLoadFailed is not called; either way errorCallback receives the enum
     * ordinal, and a GAM_AD_LOAD_EVENT with status failed is logged. errorType must be a
     * GAMAdsServiceError.GAMErrorType, otherwise the cast throws ClassCastException.
     */
    override fun notifyResult(
        errorType: AdServiceError,
        message: String
    ) {
        val isPlaceholderEnabled = this.isPlaceholderEnabled
        if (isPlaceholderEnabled) {
            updatePlaceholderStatus(this, GamAdStatus.FAILED, "doAdErrorCallback")
        } else {
            adCallback.onLoadFailed(errorType, message)
        }
        errorCallback?.invoke((errorType as GAMAdsServiceError.GAMErrorType).ordinal, message)

        val components = SponsoredMomentsComponents.instance
        // Measured from requestStartTime, which only markRequestStart sets; its initial value is
        // -1.
        val responseTime = components.timeProvider.currentEpochMilliseconds - requestStartTime
        analytics.logEvent(
            Analytics.EventNames.GAM_AD_LOAD_EVENT,
            hashMapOf<String, Any?>(
                "status" to "failed",
                "statusCode" to "$errorType Ad failed to load, $message",
                "adUnitString" to adUnitString,
                "responseTime" to responseTime,
                "adSize" to getAdSizeStrings(),
                "isPlaceholderEnabled" to isPlaceholderEnabled.compareTo(false),
                "placement_id" to placementId,
                "provider_name" to providerName,
                "ad_priority" to SMAdManager.getInstance().getPrioritizingStrategy()?.name,
                "custom_signals" to components.adMetaParser.customSignals.toList(),
                "selection_policy" to analytics.getPrefetchVariant()
            ) + commonEventParams()
        )
    }

    /**
     * Builds the parameters shared by the load events; when merged with +, these entries replace
     * same-named entries of the event map. The call reason is prefetch for a prefetch load, else
     * the refresh trigger, else AdRefreshTrigger.DEFAULT.
     */
    fun commonEventParams(): HashMap<String, Any?> {
        val refreshInfo = this.refreshInfo
        val prefetchInfo = this.prefetchInfo
        val adCallReason = if (prefetchInfo != null && prefetchInfo.isPreFetch) {
            "prefetch"
        } else {
            refreshInfo?.trigger?.value ?: AdRefreshTrigger.DEFAULT.value
        }
        return hashMapOf(
            "adcall_rsn" to adCallReason,
            "" to adUnitString,
            "pos" to -1,
            "" to (refreshInfo?.refreshCount ?: 0)
        )
    }

    /**
     * Adds colour scheme and density targeting for fluid requests only, writing straight into the
     * request's custom targeting bundle, so it must run before loadAd. The return inside
     * runCatching leaves the whole method because runCatching is inline, and any exception is
     * logged rather than rethrown.
     */
    fun addFluidCustomTargeting(request: AdManagerAdRequest) {
        runCatching {
            if (!isFluid) {
                return
            }
            val customRequestBundle = request.customTargeting
            // An explicit darkModeOverride wins; otherwise the current theme of context decides.
            val isDarkMode = darkModeOverride ?: com.quatador.mobile.ads.sponsoredmoments.utils.isDarkMode(context, null)
            customRequestBundle.putString(
                "gam_mobile_color_scheme",
                if (isDarkMode) "dark" else "light"
            )
            // The density sent is fontScale times display density. Example: fontScale 1.15 and
            // density 2.75 send 3.1625.
            val density = context.resources.displayMetrics.density
            customRequestBundle.putString(
                "device_density",
                (context.resources.configuration.fontScale * density).toString()
            )
        }.exceptionOrNull()?.let { throwable ->
            Log.e("", "Exception when adding custom request for Fluid ad: $throwable")
        }
    }

    /**
     * Returns -1 when there are no custom sizes and skipEmptyCustomSizes is set, 0 when there are
     * no standard sizes, otherwise the tallest standard height grown by adaptiveHeightPadding
     * percent and limited by the app cap. getRequestAdSizes and loadAdView treat -1 and 0
     * differently.
     */
    fun getMaxAdaptiveHeight(
        standardSizes: ArrayList<GmsAdSize>,
        customSizes: ArrayList<GmsAdSize>
    ): Int {
        if (customSizes.isEmpty() && skipEmptyCustomSizes) {
            return -1
        }
        if (standardSizes.isEmpty()) {
            return 0
        }
        var maxHeight = standardSizes.maxOf { it.height }
        if (adaptiveHeightPadding > 0) {
            // Padding is a percentage rounded up. Example: tallest height 250 and padding 10 give
            // 250 + ceil(25.0) = 275.
            maxHeight += ceil(adaptiveHeightPadding / 100.0 * maxHeight).toInt()
        }
        val yConfig = SponsoredMomentsComponents.instance.adConfig.yconfig
        SponsoredMomentsConfig.ensureLoaded()
        // The cap comes from the domain config and falls back to 600 when that lookup yields null;
        // with the default, a padded height of 640 is returned as 600.
        val appAdaptiveHeightMaxCap = yConfig?.getDomainConfig("")?.getInt(600, "adaptive_banner_max_height_cap") ?: 600
        if (maxHeight > appAdaptiveHeightMaxCap) {
            return appAdaptiveHeightMaxCap
        }
        return maxHeight
    }

    /**
     * Collects device, network, locale, consent and targeting details and hands them to the
     * analytics reporter in one updateEnvContainer call. Values gathered before the try block are
     * not covered by its catch; failures inside it are only logged.
     */
    fun createEnvContainerV2() {
        val axidAvailable = ValsaTecAxidProxy.getAxid(null) != null
        val components = SponsoredMomentsComponents.instance
        val privacyManager = components.privacyManager
        val usPrivacyString = MeasurementConsentChecker.getStringPreference(context, "IABUSPrivacy_String")
        val hasUsPrivacy = (!usPrivacyString.isNullOrEmpty()).compareTo(false)
        val gdprConsent = MeasurementConsentChecker.getTcString(context)
        val gdprApplies = java.lang.Boolean.parseBoolean(MeasurementConsentChecker.getGdprApplies(context))
        val nonPersonalizedAd = java.lang.Boolean.parseBoolean(MeasurementConsentChecker.getFirstPartyAdsOptOut(context))
        val isLimitedAd = ValsaTecAxidProxy.isLimitedAd
        if (this::filteredAdSizeList.isInitialized) {
            isPrebidActive()
        }
        val keywords = listOf(contentKeyword, pageKeyword, customTargeting["hashtag"]?.joinToString(","))
            .filterNot { it.isNullOrEmpty() }
            .joinToString(",")
        // Uses the IAB content 2.2 integer list built from iabContentArray, or an empty list when
        // none is present.
        val iabContent = gamUtils.getIabContentNetworkExtras(iabContentArray).getIntegerArrayList("IAB_CONTENT_2_2") ?: ArrayList()
        val displayMetrics = Resources.getSystem().displayMetrics
        val density = displayMetrics.density
        // Screen size is converted from pixels to dp and truncated. Example: 1080 x 2400 px at
        // density 2.75 gives 392 x 872.
        val screenSize = ScreenSize((displayMetrics.widthPixels / density).toInt(), (displayMetrics.heightPixels / density).toInt())
        // Section ids are stored as one string split on underscores into integers, so 7_8 becomes
        // [7, 8]; null or empty yields an empty list.
        val gppSectionIds: List<Int> = MeasurementConsentChecker.getStringPreference(context, "")?.let { sectionIds ->
            if (sectionIds.isEmpty()) {
                emptyList()
            } else {
                sectionIds.split("_").map { it.toInt() }
            }
        } ?: emptyList()
        try {
            val analyticsReporter = components.analyticsReporter
            val appSite = SMAdManager.getInstance().getAppSite()
            val appVersion = SMAdManager.getInstance().appVersion
            val networkType = AdRequestUtils.getNetworkType(context)
            // Bandwidth stays an empty string unless there is an active network with capabilities,
            // in which case it is the downstream estimate in kbps.
            var bandwidth = ""
            val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
            if (connectivityManager != null) {
                val activeNetwork = connectivityManager.activeNetwork
                if (activeNetwork != null) {
                    val networkCapabilities = connectivityManager.getNetworkCapabilities(activeNetwork)
                    if (networkCapabilities != null) {
                        bandwidth = networkCapabilities.linkDownstreamBandwidthKbps.toString()
                    }
                }
            }
            val country = Locale.getDefault().country
            val region = Locale.getDefault().country
            val device = Build.MANUFACTURER + Build.MODEL
            val language = Locale.getDefault().language
            val bucketIds = SMAdManager.getInstance().getBucketIds().toList()
            val displayWidth = DeviceUtils.getDisplayWidth().toInt()
            val displayHeight = DeviceUtils.getDisplayHeight().toInt()
            // Argument order must match updateEnvContainer's parameters exactly, since most of
            // them are strings or Booleans that the compiler cannot tell apart.
            analyticsReporter.updateEnvContainer(
                deviceId,
                gamUtils.deviceIdProvider.getAppSetId(),
                appSite,
                appVersion,
                networkType,
                bandwidth,
                country,
                region,
                device,
                language,
                bucketIds,
                keywords,
                iabContent,
                axidAvailable,
                displayWidth,
                displayHeight,
                gdprApplies,
                gdprConsent,
                gppSectionIds,
                MeasurementConsentChecker.getStringPreference(context, ""),
                hasUsPrivacy,
                usPrivacyString,
                nonPersonalizedAd,
                isLimitedAd,
                screenSize
            )
        } catch (e: Exception) {
            Log.e("", e.toString())
        }
    }

    /**
     * Runs when GAM delivers a view. It derives adSizeKey, attaches debug data, may resize the
     * view by a table ratio, may wrap the WebView for AdShield recovery, and for dynamic-creative
     * or fluid ads sets up the creative WebView before notifyAdLoaded. Plain ads notify at once;
     * fluid or dynamic ads without a WebView also notify at once; nothing is notified when ad is
     * null.
     */
    fun doAdLoadedCallback() {
        Log.d("", "doAdLoadedCallback entered")
        val adSizeString = ad?.gamAdView?.adSize?.toString() ?: ""
        // The key is the text before the first underscore of the view's size string, or the whole
        // string when it has none; it is empty when the view or its size is missing.
        val adSizeKey = adSizeString.takeIf { it.length > 0 }?.split("_")?.firstOrNull() ?: ""
        ad?.adSizeKey = adSizeKey

        // The response info is stored only while the debug overlay is enabled, and the shared
        // debugInfo map is then attached to the ad.
        if (SMAdManager.getInstance().isDebugInfoOverlayEnabled) {
            ad?.gamAdView?.let {
                debugInfo["ad_response"] = arrayListOf(it.responseInfo.toString()).toString()
            }
            ad?.debugInfo = debugInfo
        }
        // When the key has a ratio, the view is resized to full screen width and a height of ratio
        // times width in portrait, or ratio times screen height in landscape, all in dp. Example:
        // portrait width 392.7 dp with ratio 0.5625 gives about 220.9, set as 393 x 221.
        AD_SIZE_RATIOS[adSizeKey]?.let { ratio ->
            val adView = ad?.gamAdView
            if (adView != null) {
                try {
                    val displayMetrics = Resources.getSystem().displayMetrics
                    val isLandscape = displayMetrics.widthPixels > displayMetrics.heightPixels
                    val screenWidth = displayMetrics.widthPixels.toFloat() / displayMetrics.density
                    // The ratio that matches the last table entry gets a fixed 88 dp height
                    // instead of a computed one.
                    val height = if (ratio == 0.23036649214659685) {
                        88.0
                    } else {
                        ratio * (if (isLandscape) (displayMetrics.heightPixels / displayMetrics.density).toDouble() else screenWidth.toDouble())
                    }
                    // Both dimensions are rounded up so the resized view is never smaller than the
                    // computed size; a failure only logs and keeps the original size.
                    adView.setAdSizes(GmsAdSize(ceil(screenWidth).toInt(), ceil(height).toInt()))
                } catch (ex: Exception) {
                    Log.e("", "Failed to resize ad view with error: " + ex.message)
                }
            }
        }
        val webView = ad?.gamAdView?.let { WebViewUtils.findWebView(it) }

        // The checks are joined with && and compareAndSet comes last, so the recovery flag is
        // claimed only when the WebView exists, the SDK is initialized, the remote flag and the
        // recovery switch are on.
        if (webView != null && AdShieldRecoveryManager.sdkInitialized.get() &&
            com.google.android.gms.internal.pal.a.y(SponsoredMomentsComponents.instance.adConfig.yconfig, "", "adshield_recovery_enabled", false) &&
            AdShieldRecoveryManager.recoveryEnabled.get() && recoveryInProgress.compareAndSet(false, true)
        ) {
            // When the platform cannot report the current client, a fresh WebViewClient is wrapped
            // instead, which replaces whatever client the view had.
            val existingClient: WebViewClient? = if (androidx.webkit.WebViewFeature.isFeatureSupported("GET_WEB_VIEW_CLIENT")) {
                WebViewCompat.getWebViewClient(webView)
            } else {
                null
            }
            val client = existingClient ?: WebViewClient()
            try {
                // NoClassDefFoundError is caught on its own because it is an Error, not an
                // Exception; a missing AdShield class only logs a warning and the ad keeps
                // loading.
                webView.webViewClient = AdShieldWebViewClient.wrap(client)
            } catch (e: NoClassDefFoundError) {
                Log.w("", "AdShield SDK not on classpath, skipping WebView recovery wrap")
            } catch (e: Exception) {
                Log.e("", "Failed to wrap GAM WebView with AdShield recovery", e)
            }
        }

        val isFluidVal = isFluid
        val isDynamicCreativeVal = isDynamicCreative
        // Dynamic-creative and fluid ads need the creative WebView prepared first; all other ads
        // report success right away.
        if (!isDynamicCreativeVal && !isFluidVal) {
            notifyAdLoaded()
        } else {
            val currentAd = ad
            if (currentAd != null) {
                if (webView != null) {
                    if (isDynamicCreativeVal) {
                        // A new handler is created per call; compareAndSet guards the setup, and
                        // on any exception the flag is reset so a later attempt can start again.
                        val dynamicCreativeHandler = GamDynamicCreativeHandler()
                        val tag = GamDynamicCreativeHandler.TAG
                        val hasStarted = dynamicCreativeHandler.isStarted
                        if (hasStarted.compareAndSet(false, true)) {
                            runCatching {
                                // JavaScript must be enabled for the injected smsdkHandler script
                                // to run, and DOM storage is enabled alongside it.
                                webView.settings.javaScriptEnabled = true
                                webView.settings.domStorageEnabled = true
                                // When the platform cannot return the current chrome client, a
                                // fresh WebChromeClient is passed on as the original.
                                val originalWebChromeClient = if (androidx.webkit.WebViewFeature.isFeatureSupported("GET_WEB_CHROME_CLIENT")) {
                                    WebViewCompat.getWebChromeClient(webView)
                                } else {
                                    WebChromeClient()
                                }
                                val postMessageHandler = dynamicCreativeHandler.GamPostMessageHandler(originalWebChromeClient, webView)
                                dynamicCreativeHandler.postMessageHandler = postMessageHandler
                                // smsdkHandler forwards creative messages to the console, where the chrome client reads them
                                webView.evaluateJavascript(
                                    """
                                    (function() {
                                        if (typeof window.smsdkHandler === 'undefined') {
                                            window.smsdkHandler = {
                                                postMessage: function(msg) {
                                                    var payload = (typeof msg === 'object') ? JSON.stringify(msg) : msg;
                                                    console.log("smsdkHandlerMessage" + payload);
                                                }
                                            };
                                        }
                                    })();
                                    """.trimIndent(),
                                    null
                                )
                                webView.webChromeClient = GamWebChromeClient(postMessageHandler, originalWebChromeClient)
                            }.exceptionOrNull()?.let { e ->
                                Log.e(tag, "Exception when adding dynamic creative handler to the creative", e)
                                hasStarted.set(false)
                            }
                        }
                        // The handler is stored on the ad even if setup failed and the flag was
                        // reset.
                        currentAd.dynamicCreativeHandler = dynamicCreativeHandler
                    }
                    // If fluid then resolve fluid size
                    if (isFluidVal) {
                        // Fluid ads report success only through the callback of
                        // resolveGamFluidReturnedAdSize; other ads with a WebView report
                        // immediately.
                        resolveGamFluidReturnedAdSize(webView) { notifyAdLoaded() }
                    } else {
                        notifyAdLoaded()
                    }
                } else {
                    notifyAdLoaded()
                }
            }
        }
    }

    /**
     * Enables JavaScript and DOM storage on the creative WebView and then runs onResolved on the
     * main dispatcher. If changing the settings throws, the exception is logged and onResolved
     * never runs, so notifyAdLoaded is not called for that ad.
     */
    fun resolveGamFluidReturnedAdSize(webView: WebView, onResolved: () -> Unit) {
        runCatching {
            val settings = webView.settings
            settings.javaScriptEnabled = true
            settings.domStorageEnabled = true
            // Launching on mainDispatcher makes onResolved run on the main thread, after this
            // method has already returned.
            CoroutineScope(SponsoredMomentsComponents.instance.mainDispatcher).launch {
                onResolved()
            }
        }.exceptionOrNull()?.let { e ->
            Log.e("", "Exception when resolving GAM fluid ad size: " + e.message)
        }
    }

    /**
     * Configures a Prebid BannerAdUnit and the global OpenRTB and location settings, then starts
     * the auction; callback, normally the GAM loadAd call, runs through PrebidCompleteListener.
     * The first call returns at once when the location job is still running and repeats itself
     * after at most DEFAULT_TIMEOUT with locationAwaited true, so the rest of the method runs only
     * once.
     */
    fun doPrebid(request: AdManagerAdRequest, requestWillRenderTime: Long, locationAwaited: Boolean = false, callback: () -> Unit) {
        // Wait a short while for the location lookup before starting the auction, without blocking the caller's thread
        if (!locationAwaited && !locationJob.isCompleted) {
            CoroutineScope(SponsoredMomentsComponents.instance.mainDispatcher).launch {
                withTimeoutOrNull(DEFAULT_TIMEOUT) { locationJob.join() }
                doPrebid(request, requestWillRenderTime, true, callback)
            }
            return
        }
        // Multi-size refresh replaces the filtered list with the custom sizes for Prebid-supported
        // refresh calls, matching the swap done on adSizes in the loaders.
        if (isMultiSizeRefresh && isRefreshCall && prebidSupported) {
            filteredAdSizeList = ArrayList(AdConfigLoader.customMultiSizes).toTypedArray()
        }
        // The first size is the primary size of the ad unit and the rest are added later as
        // additional sizes; isPrebidActive has already required the filtered list to be non-empty.
        val firstAdSize = filteredAdSizeList[0]
        val adUnit = BannerAdUnit(adUnitId, firstAdSize.width, firstAdSize.height)
        if (refreshIntervalSec > 0) {
            adUnit.setAutoRefreshInterval(refreshIntervalSec)
        }
        // Pass the auction id in the ad unit OpenRTB config
        var auctionConfig = JSONObject()
        // Any OpenRTB config already on the ad unit is parsed and extended rather than
        // overwritten, and the same read-modify-write is repeated for tmax.
        adUnit.ortbConfig?.let { auctionConfig = JSONObject(it) }
        auctionConfig.put("", auctionId)
        adUnit.ortbConfig = auctionConfig.toString()
        // Global max timeout
        var timeoutConfig = JSONObject()
        adUnit.ortbConfig?.let { timeoutConfig = JSONObject(it) }
        // tmax leaves 100 ms of headroom below tmaxMs and never goes negative. Example: tmaxMs
        // 1500 sends 1400, tmaxMs 50 sends 0.
        timeoutConfig.put("tmax", maxOf(tmaxMs - 100, 0))
        adUnit.ortbConfig = timeoutConfig.toString()
        com.datadog.android.log.internal.logger.b.E(androidx.compose.foundation.pager.ConnectivityMonitor(context))
        // Custom targeting is copied onto the Prebid ad unit by gamUtils before the auction
        // starts.
        gamUtils.addPrebidPassthroughTargeting(adUnit, customTargeting)

        // The global OpenRTB object is built fresh on every call and applied with
        // setGlobalOrtbConfig below, replacing the global config of any earlier auction. Its shape
        // is ext.prebid.bidderconfig holding one bidder entry, plus app with ext and content
        // sections.
        val globalOrtbConfig = JSONObject()
        val cobrand = customTargeting[CustomTargetingKeys.COBRAND.targetingKey]?.get(0) ?: ""
        val lmsId = customTargeting[CustomTargetingKeys.LMSID.targetingKey]?.get(0) ?: ""
        val ext = if (globalOrtbConfig.has("")) {
            globalOrtbConfig.getJSONObject("")
        } else {
            JSONObject().also { globalOrtbConfig.put("", it) }
        }
        val prebid = if (ext.has("prebid")) {
            ext.getJSONObject("prebid")
        } else {
            JSONObject().also { ext.put("prebid", it) }
        }
        val bidderConfig = if (prebid.has("bidderconfig")) {
            prebid.getJSONArray("bidderconfig")
        } else {
            JSONArray().also { prebid.put("bidderconfig", it) }
        }
        val bidderEntry = JSONObject()
        val bidders = JSONArray()
        bidders.put("")
        bidderEntry.put("bidders", bidders)
        bidderConfig.put(bidderEntry)
        val bidderData = JSONObject()
        // The BUCKET key carries the joined SITE values. JSONObject.put with a null value removes
        // the key, so targeting keys missing from customTargeting are simply left out of the
        // bidder data.
        bidderData.put(CustomTargetingKeys.BUCKET.targetingKey, customTargeting[CustomTargetingKeys.SITE.targetingKey]?.joinToString(","))
        listOf(
            CustomTargetingKeys.EDITORIAL_TAGS,
            CustomTargetingKeys.SITE,
            CustomTargetingKeys.REGION,
            CustomTargetingKeys.LANG,
            CustomTargetingKeys.LMSID,
            CustomTargetingKeys.PSTAID,
            CustomTargetingKeys.COBRAND,
            CustomTargetingKeys.PAGE_TYPE,
            CustomTargetingKeys.PAGE_CONTENT_TYPE,
            CustomTargetingKeys.SPACE_ID,
            CustomTargetingKeys.DEVICE,
            CustomTargetingKeys.BEST_KNOWN_AGE,
            CustomTargetingKeys.BEST_KNOWN_GENDER,
            CustomTargetingKeys.COMM_ARTICLE_TYPE,
            CustomTargetingKeys.COMM_SITE_ID,
            CustomTargetingKeys.EXTRACTED_KEYWORDS,
            CustomTargetingKeys.KAMINO_LEVEL_1,
            CustomTargetingKeys.KAMINO_LEVEL_2,
            CustomTargetingKeys.SENDER_DOMAIN
        ).forEach { key ->
            bidderData.put(key.targetingKey, customTargeting[key.targetingKey]?.joinToString(","))
        }
        // bidderData ends up nested under ortb2, then app, then two extension objects, and this
        // whole object becomes the bidder entry's config.
        val bidderAppExt = JSONObject().apply { put("", bidderData) }
        val bidderApp = JSONObject().apply { put("", bidderAppExt) }
        val ortb2 = JSONObject().apply { put("app", bidderApp) }
        val bidderEntryConfig = JSONObject().apply { put("ortb2", ortb2) }
        bidderEntry.put("config", bidderEntryConfig)
        // cobrand and lmsId take the first value of their targeting lists, or an empty string when
        // the key is absent; content language comes from the default locale.
        val app = JSONObject()
        globalOrtbConfig.put("app", app)
        val appExt = JSONObject()
        app.put("", appExt)
        appExt.put(CustomTargetingKeys.COBRAND.targetingKey, cobrand)
        val content = JSONObject()
        app.put("content", content)
        content.put(CustomTargetingKeys.LANGUAGE.targetingKey, Locale.getDefault().language)
        val contentExt = JSONObject()
        content.put("", contentExt)
        contentExt.put(CustomTargetingKeys.LMSID.targetingKey, lmsId)

        val tag = com.datadog.android.log.internal.logger.b.a_6
        SMAdManager.getInstance().isIABContextSignalsEnabled()
        Log.d(tag, "IAB contextual content signals disabled")

        val manager = SMAdManager.getInstance()
        // The content URL is shared when the manager is not configured or has no config manager;
        // when both exist it needs the network isPrebidContentUrlEnabled flag and, if yconfig is
        // present, the remote enable_prebid_content_url flag.
        val isPrebidContentUrlEnabled = if (manager.isConfigured) {
            val adConfig = manager.configManager
            if (adConfig != null) {
                if (manager.config?.isPrebidContentUrlEnabled == true) {
                    val yConfig = adConfig.yconfig
                    if (yConfig != null) com.google.android.gms.internal.pal.a.y(yConfig, "", "enable_prebid_content_url", true) else true
                } else {
                    false
                }
            } else {
                true
            }
        } else {
            true
        }
        if (isPrebidContentUrlEnabled) {
            if (contentUrl.isNullOrEmpty()) {
                Log.d(tag, "No content URL provided for Prebid")
            } else {
                // app and content were created a few lines above, so the URL is added to the same
                // content object that already holds the language.
                val appObject = if (globalOrtbConfig.has("app")) {
                    globalOrtbConfig.getJSONObject("app")
                } else {
                    JSONObject().also { globalOrtbConfig.put("app", it) }
                }
                val contentObject = if (appObject.has("content")) {
                    appObject.getJSONObject("content")
                } else {
                    JSONObject().also { appObject.put("content", it) }
                }
                contentObject.put("url", contentUrl)
                Log.d(tag, "Prebid: Added content URL to OpenRTB request")
            }
        }
        SMAdManager.getInstance().isUssEnabled()
        // The global config affects every later Prebid auction in the process, not only this ad
        // unit.
        TargetingParams.setGlobalOrtbConfig(globalOrtbConfig.toString())

        // Set user location for Prebid targeting
        locationData?.let { locationResult ->
            val status = locationResult.status
            try {
                // Denied or disabled location turns off geo sharing and clears any earlier
                // coordinates; every other status turns sharing on and sets coordinates only when
                // a location is present.
                when (status) {
                    LocationServiceManager.LocationStatus.PERMISSION_DENIED,
                    LocationServiceManager.LocationStatus.NOT_ENABLED -> {
                        PrebidMobile.setShareGeoLocation(false)
                        Log.d(tag, "device.geo sharing disabled: $status")
                        TargetingParams.setUserLatLng(null, null)
                    }
                    else -> {
                        PrebidMobile.setShareGeoLocation(true)
                        val location = locationResult.location
                        if (location != null) {
                            TargetingParams.setUserLatLng(location.latitude.toFloat(), location.longitude.toFloat())
                            Log.d(tag, "Prebid user location set: lat=${location.latitude}, lng=${location.longitude}")
                        } else {
                            Log.d(tag, "No location available for Prebid targeting")
                        }
                    }
                }
            } catch (e: Exception) {
                Log.e(tag, "Error setting user location: " + e.message)
            }
        }

        // Sizes after the first are registered as additional sizes; with a single size the loop
        // does nothing.
        for (index in 1 until filteredAdSizeList.size) {
            val adSize = filteredAdSizeList[index]
            adUnit.addAdditionalSize(adSize.width, adSize.height)
        }
        val bannerParameters = BannerParameters().apply {
            api = listOf(Signals.Api.b, Signals.Api.c)
        }
        adUnit.setBannerParameters(bannerParameters)
        val components = SponsoredMomentsComponents.instance
        // Recorded just before demand is fetched; the PREBID_FETCH_DEMAND event logs the full
        // requested size list, not the filtered one.
        prebidStartTime = components.timeProvider.currentEpochMilliseconds
        this.analytics.logEvent(
            Analytics.EventNames.PREBID_FETCH_DEMAND,
            hashMapOf<String, Any?>(
                "adUnitString" to adUnitString,
                "auctionId" to auctionId,
                "adSize" to getAdSizeStrings()
            )
        )

        // Called when the Prebid auction is done, timed out or failed
        adUnit.fetchDemand(
            request,
            PrebidCompleteListener(this, request, adUnit, requestWillRenderTime, callback)
        )
        // Set after fetchDemand returns, marking when the auction was started.
        prefetchInfo?.let {
            it.prebidFetchTimeMs = components.timeProvider.currentEpochMilliseconds
        }
    }

    /**
     * Copies the request's custom targeting into debugInfo for the overlay. Bundle.getString
     * returns null for values that are not strings, so only string entries are copied.
     */
    fun addDebugTargeting(request: AdManagerAdRequest) {
        if (SMAdManager.getInstance().isDebugInfoOverlayEnabled) {
            val targetingMap = HashMap<String, String>()
            val customKeySet = request.customTargeting.keySet()
            for (key in customKeySet) {
                val value = request.customTargeting.getString(key)
                if (value != null) {
                    targetingMap[key] = value
                }
            }
            debugInfo["placement"] = adUnitString
            debugInfo["custom_targeting"] = targetingMap.toString()
        }
    }

    /**
     * Tries the explicit activity from the builder first, then getActivity on context, then the
     * base context of a ContextWrapper, and returns null when none yields an Activity.
     */
    fun findActivity(): Activity? {
        if (activity != null) {
            return activity
        }
        val context = this.context
        val directActivity = getActivity(context)
        if (directActivity != null) {
            return directActivity
        }
        // A ContextThemeWrapper or other wrapper may hold the Activity as its base context
        if (context is ContextWrapper) {
            val wrappedActivity = getActivity(context.baseContext)
            if (wrappedActivity != null) {
                return wrappedActivity
            }
        }
        return null
    }

    /**
     * Lists every entry of adSizes, fluid ones as the FLUID size string and others by width and
     * height, so analytics shows sizes that the supported-size filter may have removed.
     */
    fun getAdSizeStrings(): List<String> {
        return adSizes.map { adSize ->
            if (adSize.isFluid) {
                GmsAdSize.FLUID.toString()
            } else {
                adSize.width.toString() + "" + adSize.height
            }
        }.toList()
    }

    /**
     * With adaptive banners enabled locally and by remote config, returns one inline adaptive size
     * at full screen width followed by the custom sizes; otherwise adSizes unchanged. A -1 from
     * getMaxAdaptiveHeight selects the current-orientation inline size, a positive value caps the
     * inline height, and 0 falls back to adSizes.
     */
    fun getRequestAdSizes(): Array<GmsAdSize> {
        var adSizeArray: Array<GmsAdSize>? = null
        if (isAdaptiveBanner &&
            com.google.android.gms.internal.pal.a.y(SponsoredMomentsComponents.instance.adConfig.yconfig, "", "enable_adaptive_banner", false)
        ) {
            val flexibleAdSizes = adSizes.filterTo(ArrayList()) { gamUtils.isFlexibleAdSize(it) }
            val customAdSizes = adSizes.filterTo(ArrayList()) { gamUtils.isCustomAdSize(it) }
            val maxAdaptiveHeight = getMaxAdaptiveHeight(flexibleAdSizes, customAdSizes)
            // Example: flexible heights 50 and 250 with no padding give 250, so the request is an
            // inline adaptive size of screen width and at most 250 dp, followed by the custom
            // sizes.
            if (maxAdaptiveHeight != 0) {
                val displayMetrics = Resources.getSystem().displayMetrics
                val adWidth = (displayMetrics.widthPixels / displayMetrics.density).toInt()
                val adaptiveAdSize = if (maxAdaptiveHeight == -1) {
                    GmsAdSize.getCurrentOrientationInlineAdaptiveBannerAdSize(context, adWidth)
                } else {
                    Log.d("", "getAdaptiveBannerAdSizesOrNull: maxHeight is $maxAdaptiveHeight")
                    GmsAdSize.getInlineAdaptiveBannerAdSize(adWidth, maxAdaptiveHeight)
                }
                adSizeArray = arrayOf(adaptiveAdSize, *customAdSizes.toTypedArray())
            }
        }
        return adSizeArray ?: adSizes.toTypedArray()
    }

    /**
     * Prebid runs only with at least one filtered size, prebidEnabled after server overrides, and
     * an initialized Prebid SDK. Calling this before getPayload assigns filteredAdSizeList throws.
     */
    fun isPrebidActive(): Boolean {
        return filteredAdSizeList.isNotEmpty() && prebidEnabled && prebidInitializer.initialized.get()
    }

    /**
     * Loads through an AdLoader that builds the AdManagerAdView itself; the loaded-view listener
     * creates the GamAd and runs doAdLoadedCallback, and failures go to GamBannerAdListener, which
     * gets no view here.
     */
    fun loadAdViewWithAdLoader(request: AdManagerAdRequest) {
        // With no sizes this path returns without any callback, so neither success nor failure is
        // reported.
        if (adSizes.isEmpty()) {
            return
        }
        val activity = findActivity()
        // An Activity is preferred as the loader context, falling back to the stored context.
        val loaderContext = activity ?: context
        if (isMultiSizeRefresh && isRefreshCall && prebidSupported) {
            adSizes = ArrayList(AdConfigLoader.customMultiSizes)
        }
        // ad is set only here on this path, when the view has loaded.
        val adViewLoadedListener = OnAdManagerAdViewLoadedListener { adView ->
            ad = GamAd(adView)
            doAdLoadedCallback()
        }
        val adLoader = AdLoader.Builder(loaderContext, adUnitString)
            .forAdManagerAdView(adViewLoadedListener, *getRequestAdSizes())
            .withAdListener(GamBannerAdListener(this, null))
            .build()
        // Fluid targeting is written into the request before Prebid or the load, so it is part of
        // what GAM receives.
        addFluidCustomTargeting(request)
        if (isPrebidActive()) {
            configurePrebidIdentity(request)
            // No render time is measured on this path; the GAM load starts only after the Prebid
            // auction completes.
            doPrebid(request, 0L) { adLoader.loadAd(request) }
        } else {
            markRequestStart()
            addDebugTargeting(request)
            request.customTargeting.putString(
                CustomTargetingKeys.PREBID_LOCATION.targetingKey,
                LocationServiceManager.LocationStatus.NOT_ENABLED.value
            )
            adLoader.loadAd(request)
        }
        Log.d("", "loadAdViewWithAdLoader ad requested")
    }

    /**
     * Creates the AdManagerAdView directly, sets its sizes and listener, and loads it at once or
     * after the Prebid auction. ad is assigned right after the request is made, so getPayload can
     * return it. With no sizes nothing is loaded and GAM_CONFIG_ERROR is reported through
     * notifyResult.
     */
    fun loadAdView(request: AdManagerAdRequest) {
        val adView: AdManagerAdView?
        if (adSizes.isEmpty()) {
            adView = null
        } else {
            val activity = findActivity()
            val viewContext = activity ?: context
            if (activity == null) {
                Log.w(
                    "",
                    "Activity context not available for AdManagerAdView. MRAID resize functionality may not work properly. Using Application context as fallback."
                )
            }
            // Replacing context with the Activity affects every later use of context on this
            // instance, such as createEnvContainerV2 or addFluidCustomTargeting on a later
            // getPayload.
            if (activity != null) {
                // Activity context is needed for MRAID resize
                context = activity
            } else {
                Log.w(
                    "",
                    "Activity context not available for AdManagerAdView. MRAID resize functionality may not work properly. Using Application context as fallback."
                )
            }
            adView = AdManagerAdView(viewContext)
            adView.adUnitId = adUnitString
            // The multi-size swap must happen before getRequestAdSizes, which reads adSizes.
            if (isMultiSizeRefresh && isRefreshCall && prebidSupported) {
                adSizes = ArrayList(AdConfigLoader.customMultiSizes)
            }
            val requestAdSizes = getRequestAdSizes()
            adView.setAdSizes(*requestAdSizes)
            adView.adListener = GamBannerAdListener(this, adView)
            addFluidCustomTargeting(request)
            // With Prebid the identity setup runs first, then the auction, and adView.loadAd runs
            // in the auction callback; the request start time is then left to the Prebid listener.
            if (isPrebidActive()) {
                configurePrebidIdentity(request)
                val components = SponsoredMomentsComponents.instance
                val requestWillRenderTime: Long
                // With analytics v2 the render time is recorded and a bid is registered for the
                // filtered sizes before the auction starts; without it 0 is passed.
                if (components.adConfig.isAnalyticsV2Enabled()) {
                    requestWillRenderTime = components.timeProvider.currentEpochMilliseconds
                    components.analyticsReporter.addBid(
                        request.customTargeting,
                        gamUtils.convertAdSizeList(filteredAdSizeList),
                        "IMP_PREBID_AUCTION_STARTED",
                        tmaxMs
                    )
                } else {
                    requestWillRenderTime = 0L
                }
                doPrebid(request, requestWillRenderTime) { adView.loadAd(request) }
            } else {
                markRequestStart()
                addDebugTargeting(request)
                // Prebid is not used, so the location is reported as not enabled
                request.customTargeting.putString(
                    CustomTargetingKeys.PREBID_LOCATION.targetingKey,
                    LocationServiceManager.LocationStatus.NOT_ENABLED.value
                )
                adView.loadAd(request)
            }
            Log.d("", "loadAdView ad requested")
        }
        if (adView != null) {
            // The ad is wrapped before any load result arrives; it carries the auction id only
            // when Prebid is active.
            ad = GamAd(adView)
            if (isPrebidActive()) {
                ad?.auctionId = auctionId
            }
            // Placeholder height for adaptive banners: with remote adaptive banners on, a positive
            // maxAdaptiveHeight is used, -1 falls back to the tallest flexible size, and 0 leaves
            // 0; with it off the tallest flexible size is used.
            if (isPlaceholderEnabled) {
                if (isAdaptiveBanner) {
                    val flexibleAdSizes = adSizes.filterTo(ArrayList()) { gamUtils.isFlexibleAdSize(it) }
                    val currentAd = ad
                    if (currentAd != null) {
                        var height = 0
                        if (com.google.android.gms.internal.pal.a.y(SponsoredMomentsComponents.instance.adConfig.yconfig, "", "enable_adaptive_banner", false)) {
                            val customAdSizes = adSizes.filterTo(ArrayList()) { gamUtils.isCustomAdSize(it) }
                            val maxAdaptiveHeight = getMaxAdaptiveHeight(flexibleAdSizes, customAdSizes)
                            if (maxAdaptiveHeight > 0) {
                                height = maxAdaptiveHeight
                            } else if (maxAdaptiveHeight == -1) {
                                flexibleAdSizes.maxOfOrNull { it.height }?.let { maxHeight ->
                                    height = maxHeight
                                }
                            }
                        } else {
                            flexibleAdSizes.maxOfOrNull { it.height }?.let { maxHeight ->
                                height = maxHeight
                            }
                        }
                        currentAd.placeholderHeight = height
                    }
                }
                // With the placeholder enabled, success is reported right after the request so the
                // placeholder can show at its height; the real outcome later updates the
                // placeholder status through notifyAdLoaded or notifyResult.
                adCallback.onLoadSuccess(ad as Ad)
            }
        } else {
            // Reached only when adSizes was empty.
            notifyResult(GAMAdsServiceError.GAMErrorType.GAM_CONFIG_ERROR, "GAM config error")
        }
    }

    /**
     * Reports a loaded ad: logs GAM_AD_LOAD_EVENT with status success, stores the GAM load time
     * for prefetch analytics, then marks the placeholder SUCCESS or calls
     * adCallback.onLoadSuccess, and finally records render start and response time.
     */
    fun notifyAdLoaded() {
        val components = SponsoredMomentsComponents.instance
        // The success event is logged only when ad is set; the later steps run either way.
        if (ad != null) {
            val responseTime = components.timeProvider.currentEpochMilliseconds - requestStartTime
            analytics.logEvent(
                Analytics.EventNames.GAM_AD_LOAD_EVENT,
                hashMapOf<String, Any?>(
                    "status" to "success",
                    "statusCode" to "0 Ad load success",
                    "adUnitString" to adUnitString,
                    "adSize" to getAdSizeStrings(),
                    "responseTime" to responseTime,
                    "isPlaceholderEnabled" to isPlaceholderEnabled,
                    "placement_id" to placementId,
                    "provider_name" to providerName,
                    "ad_priority" to SMAdManager.getInstance().getPrioritizingStrategy()?.name,
                    "custom_signals" to components.adMetaParser.customSignals.toList(),
                    "selection_policy" to analytics.getPrefetchVariant()
                ) + commonEventParams()
            )
        }
        // Stores the time the ad was reported loaded for prefetch timing analytics.
        prefetchInfo?.let {
            it.gamLoadTimeMs = components.timeProvider.currentEpochMilliseconds
        }

        // As in notifyResult, the placeholder path replaces the adCallback call, because
        // loadAdView already reported success when the placeholder was shown.
        if (isPlaceholderEnabled) {
            updatePlaceholderStatus(this, GamAdStatus.SUCCESS, "doAdLoadedCallback")
        } else {
            adCallback.onLoadSuccess(ad as Ad)
        }

        if (components.adConfig.isAnalyticsV2Enabled()) {
            val responseId = ad?.gamAdView?.responseInfo?.responseId
            components.analyticsReporter.trackGamRenderStarted(responseId)
        }

        // The response-time event is skipped while requestStartTime is still -1, meaning
        // markRequestStart has not run for this load.
        if (requestStartTime != -1L) {
            val responseTime = components.timeProvider.currentEpochMilliseconds - requestStartTime
            Log.d("", "Fetch response time for adunit - $adUnitString: $responseTime")
            analytics.logEvent(
                Analytics.EventNames.GAM_AD_CALL_RESPONSE_STATUS,
                hashMapOf<String, Any?>(
                    "responseTime" to responseTime.toString(),
                    "adUnitString" to adUnitString,
                    "adSize" to getAdSizeStrings(),
                    "selection_policy" to analytics.getPrefetchVariant()
                )
            )
        }
    }

    /**
     * Sets process-wide Prebid identity state before an auction: timeout, a Cookie header built
     * from AXID-related ids and theme cookie data, the shared ID control group, and external user
     * ids. It also writes bucket labels for each identity provider into the request's custom
     * targeting.
     */
    fun configurePrebidIdentity(request: AdManagerAdRequest) {
        // The timeout is global to the Prebid SDK, so the last loader to call this sets it for all
        // auctions.
        PrebidMobile.setTimeoutMillis(tmaxMs)

        val cookieBuilder = StringBuilder()
        val axidStrings = StringBuilder()
        SMAdManager.getInstance().isUssEnabled()
        val components = SponsoredMomentsComponents.instance
        // Empty ids are not sent
        ValsaTecAxidProxy.getAxid(null).orEmpty().takeIf { it.length > 0 }?.let {
            axidStrings.append("" + it + "&")
        }
        runCatching { ValsaTecAxidProxy.getAxidSignal(null) }.getOrNull().orEmpty().takeIf { it.length > 0 }?.let {
            axidStrings.append("" + it + "&")
        }
        runCatching { ValsaTecAxidProxy.getAtsId(null) }.getOrNull().orEmpty().takeIf { it.length > 0 }?.let {
            axidStrings.append("" + it + "&")
        }
        ValsaTecAxidProxy.getTaboolaAxid(null).orEmpty().takeIf { it.length > 0 }?.let {
            axidStrings.append("tbla=" + it + "&")
        }
        val axids = axidStrings.toString()
        // The trailing & is turned into ; to close the axids part. Example: only a Taboola id abc
        // gives axids=tbla=abc; before any theme cookie data.
        if (axids.length > 0) {
            cookieBuilder.append("axids=")
            cookieBuilder.append(axids)
            if (cookieBuilder[cookieBuilder.lastIndex] == '&') {
                cookieBuilder.setCharAt(cookieBuilder.lastIndex, ';')
            }
        }
        // Theme cookie data is appended after the axids part, and is the whole header when there
        // are no ids.
        val cookieString = cookieBuilder.append(
            if (ThemeUtils.cookieData.length > 0) ThemeUtils.cookieData else ""
        ).toString()
        // The Cookie header is sent only when something was collected.
        if (cookieString.length > 0) {
            PrebidMobile.setCustomHeaders(hashMapOf("Cookie" to cookieString))
        }

        if (SMAdManager.getInstance().isSharedIdEnabled) {
            TargetingParams.g = true
        } else {
            Log.d(gamUtils.logTag, "enableSharedId is not enabled.")
        }
        val sharedIdEnabled: Boolean = TargetingParams.g
        // When shared ID is on, a random draw below sharedid_control_bucket puts this request in
        // the control group: the setting turned on above is switched off again and hb_app_sharedid
        // is sent as off. With the default 0.02, a draw of 0.015 is control and 0.5 is not.
        val sharedId = if (!sharedIdEnabled) {
            ""
        } else {
            val sample = Random.nextDouble()
            val manager = SMAdManager.getInstance()
            var sharedIdControl = 0.02
            if (manager.isConfigured) {
                val adConfig = manager.configManager
                if (adConfig != null) {
                    val yConfig = adConfig.yconfig
                    SponsoredMomentsConfig.ensureLoaded()
                    sharedIdControl = yConfig?.getDomainConfig("")?.getDouble("sharedid_control_bucket", 0.02) ?: 0.02
                }
            }
            if (sample < sharedIdControl) {
                TargetingParams.g = false
                "off"
            } else {
                if (TargetingParams.a() == null) "" else ""
            }
        }
        // hb_app_sharedid is written on every call, including when shared ID is off.
        request.customTargeting.putString("hb_app_sharedid", sharedId)
        if (isUssEnabled) {
            TargetingParams.setExternalUserIds(ArrayList())
        } else {
            // LiveIntent
            val liveIntentData = ValsaTecAxidProxy.getLiveIntentData()
            @Suppress("UNCHECKED_CAST")
            val liveIntentIds = liveIntentData.a_6 as List<LiveIntentId>?
            if (liveIntentIds != null) {
                // Each LiveIntent id becomes one ExternalUserId with a single UniqueId; an id that
                // fails to convert is logged and skipped. The LiveIntent bucket label is written
                // only when the id list is present.
                for (liveIntentId in liveIntentIds) {
                    try {
                        externalUserIds.add(
                            ExternalUserId(
                                liveIntentId.source,
                                arrayListOf(ExternalUserId.UniqueId(liveIntentId.id, liveIntentId.atype))
                            )
                        )
                    } catch (e: Exception) {
                        Log.e("", "Error storing LiveIntent external user ID", e)
                    }
                }
                // Only the CONTROL bucket maps to off in the targeting value.
                val liveIntentBucket = when (liveIntentData.b_4 as LiveIntentData.Bucket) {
                    LiveIntentData.Bucket.CONTROL -> "off"
                    LiveIntentData.Bucket.ENRICHED -> ""
                    LiveIntentData.Bucket.NOT_ENRICHED -> ""
                    LiveIntentData.Bucket.UNAVAILABLE -> ""
                }
                request.customTargeting.putString("", liveIntentBucket)
            }
            // SelmeMex envelope
            val atsdIds = this.atsdIds
            val pairData = selmeMexPairId
            val envData = selmeMexEnvId
            // Each SelmeMex envelope id becomes one ExternalUserId, with aType defaulting to 3
            // when the id has none; failures are logged and skipped.
            for (selmeMexId in envData.ids) {
                try {
                    val atype = selmeMexId.aType ?: 3
                    externalUserIds.add(
                        ExternalUserId(
                            selmeMexId.source,
                            arrayListOf(ExternalUserId.UniqueId(selmeMexId.id, atype))
                        )
                    )
                } catch (e: Exception) {
                    Log.e("", "Error storing SelmeMex external user ID", e)
                }
            }
            // The envelope bucket label is written even when there are no ids.
            request.customTargeting.putString("", envData.getBucketLabel())
            // SelmeMex pair
            for (selmeMexId in pairData.ids) {
                try {
                    val atype = selmeMexId.aType ?: 3
                    externalUserIds.add(
                        ExternalUserId(
                            selmeMexId.source,
                            arrayListOf(ExternalUserId.UniqueId(selmeMexId.id, atype))
                        )
                    )
                } catch (e: Exception) {
                    Log.e("", "Error storing SelmeMex Pair external user ID", e)
                }
            }
            request.customTargeting.putString("hb_app_pairId", pairData.getBucketLabel())
            // ATSD ids are sent as one comma-joined value, and the key is left out when the list
            // is empty.
            if (atsdIds.isNotEmpty()) {
                request.customTargeting.putString("atsd", atsdIds.joinToString(","))
            }

            // ConnectId
            val connectIdResult = connectIdData
            val connectIdInfo = connectIdResult.id
            // A ConnectId entry is added only when an id exists, while its bucket label below is
            // written every time.
            if (connectIdInfo != null) {
                try {
                    externalUserIds.add(
                        ExternalUserId(
                            connectIdInfo.source,
                            arrayListOf(ExternalUserId.UniqueId(connectIdInfo.id, connectIdInfo.aType))
                        )
                    )
                } catch (e: Exception) {
                    Log.e("", "Error storing Connect ID external user ID", e)
                }
            }
            // After the bucket label, the accumulated externalUserIds list, which keeps entries
            // from any earlier call on this instance, replaces the external ids in the Prebid SDK.
            val connectIdBucket = when (connectIdResult.bucket) {
                ConnectIdData.Bucket.CONTROL -> "off"
                ConnectIdData.Bucket.ENRICHED -> ""
                ConnectIdData.Bucket.NOT_ENRICHED -> ""
                ConnectIdData.Bucket.UNAVAILABLE -> ""
            }
            request.customTargeting.putString("hb_app_connectId", connectIdBucket)

            // Pass the list of external user ids to the Prebid SDK
            TargetingParams.setExternalUserIds(externalUserIds)
        }
    }

    /**
     * Called on the paths without Prebid right before loadAd; the response times in notifyResult
     * and notifyAdLoaded are measured from this value.
     */
    fun markRequestStart() {
        requestStartTime = SponsoredMomentsComponents.instance.timeProvider.currentEpochMilliseconds
    }

    companion object {
        /**
         * Looked up by adSizeKey in doAdLoadedCallback, where each ratio multiplied by the screen
         * width in dp, or height in landscape, gives the resized view height.
         */
        val AD_SIZE_RATIOS: HashMap<String, Double> = hashMapOf(
            "" to 1.7777777777777777,
            "" to 1.125,
            "" to 0.5625,
            "" to 0.2916666666666667,
            "" to 0.23036649214659685
        )

        /**
         * Upper bound doPrebid waits for the location job before starting the auction anyway.
         */
        val DEFAULT_TIMEOUT: Duration = 1000.toDuration(DurationUnit.MILLISECONDS)

        /**
         * Sets the placeholder container's GAM status and removes its placeholder view when
         * present; a loader without a placeholder callback only logs GAM_PLACEHOLDER_EVENT with
         * the caller's tag.
         */
        @JvmStatic
        fun updatePlaceholderStatus(
            loader: GamAdsLoader,
            status: GamAdStatus,
            refreshLogTag: String
        ) {
            val placeholderCallback = loader.placeholderCallback
            if (placeholderCallback != null) {
                // The callback must be a SponsoredMomentsAdContainer, otherwise the cast throws
                // ClassCastException.
                val container = placeholderCallback as SponsoredMomentsAdContainer
                container.gamAdStatus = status
                val placeholderView = container.placeholderView
                if (placeholderView != null) {
                    // The returned ad size is cleared just before the placeholder view is removed
                    // with the final status; without a placeholder view only the status changes.
                    container.gamReturnedAdSize = null
                    placeholderView.removePlaceholderView(status)
                }
                return
            }
            // Return above ensures this event is logged only when the loader has no placeholder
            // callback.
            val eventParams = HashMap<String, Any?>()
            eventParams["adUnitString"] = loader.adUnitString
            eventParams["resultMsg"] = "$refreshLogTag: Placeholder callback is empty"
            loader.analytics.logEvent(Analytics.EventNames.GAM_PLACEHOLDER_EVENT, eventParams)
        }
    }
}
