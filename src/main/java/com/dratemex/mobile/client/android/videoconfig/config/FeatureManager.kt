/*
 * Exposes the video SDK's remote switches, timeouts, bitrate caps, endpoints and consent state as
 * typed getters over one feature provider. Most getters cast that provider to RemoteConfigProvider
 * and read one key with a built-in fallback, some through latestConfig() and some straight off the
 * provider. Config values are not cached here, so every read sees the provider's current data.
 * Endpoint and switch setters write overrides into that same provider, and the matching getters
 * prefer a non-empty or non-null override over the remote key. Consent getters go through a
 * privacy manager fetched once at construction, and they fall back to empty or false while it is
 * null.
 */
package com.dratemex.mobile.client.android.videoconfig.config

import android.app.AppOpsManager
import android.content.Context
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Binder
import android.os.Build
import android.util.Log

import com.google.gson.Gson
import com.quatador.mobile.ads.sponsoredmoments.utils.SponsoredMomentsLogger
import com.quatador.mobile.ads.yahooaxidmanager.AxidManager
import com.quatador.mobile.ads.yahooaxidmanager.YahooAxidHelper
import com.quatador.mobile.privacy.ConsentApi
import com.quatador.mobile.privacy.ConsentRecord
import com.quatador.mobile.privacy.PrivacyApi as PrivacyTrapsManager
import com.dratemex.mobile.client.android.log.TinyRateLimitingLoggerConfig

import java.lang.reflect.Method

/**
 * Handles the various boolean switches that can be turned on or off during configuration.
 */
open class FeatureManager {
    /**
     * TAG labels the warnings and errors this class sends to SponsoredMomentsLogger.
     */
    companion object {
        private const val TAG = "FeatureManager"

        // Delimiter used between cookie values.
        const val COOKIE_DELIM: String = ";"
    }

    /**
     * Kept public; the constructor also derives packageManager, appOpsManager and packageName from
     * it.
     */
    val context: Context
    /**
     * Must be a RemoteConfigProvider at run time: nearly every getter and setter below casts it
     * with as, so any other implementation makes those calls throw ClassCastException. The consent
     * and advertising-id members do not touch it.
     */
    val featureProvider: FeatureProvider

    /** The feature provider under the name the older video SDK reads it by. */
    val features: FeatureProvider get() = featureProvider
    /** The same provider under the name the older video SDK's player setup reads its switches by. */
    val featureFlags: FeatureProvider get() = featureProvider

    var parsedWhitelist: List<String> = emptyList()
    private var isGooglePlayServicesAvailable: Boolean = false
    private var contentGatewayHeaderMap: MutableMap<String, String> = LinkedHashMap()
    private var contentGatewayHeader: String = ""
    /**
     * Captured once from the context in the constructor, so isPipEnabled can run its
     * system-feature and app-op checks without going back to the context.
     */
    private val packageManager: PackageManager
    private val appOpsManager: AppOpsManager
    private val packageName: String

    /**
     * Declared without a value and never assigned in this class, so reading it before some caller
     * has assigned it throws UninitializedPropertyAccessException.
     */
    lateinit var parsedHlsExtXDateRangeCuePrefixes: List<String>

    /**
     * The method name that checkIfLocalStorageAllowedSupported searches for among the consent
     * record's public methods.
     */
    private val PRIVACY_SDK_METHOD_NAME = "isLocalStorageAccessAllowed"

    /**
     * Constructs the FeatureManager.
     *
     * @param context        active application context, can never be null.
     * @param featureProvider active feature provider, can never be null.
     */
    constructor(context: Context, featureProvider: FeatureProvider) {
        this.context = context
        this.featureProvider = featureProvider
        this.packageManager = context.packageManager
        // The platform service is cast straight to AppOpsManager, so construction throws if the
        // lookup returns null.
        this.appOpsManager = context.getSystemService(Context.APP_OPS_SERVICE) as AppOpsManager
        this.packageName = context.packageName
        // Runs last, after every field above is set. Because the method is open, a subclass
        // override runs here before that subclass's own constructor body and property initializers
        // have run.
        initPrivacyTrapsManager(context)

    }

    /**
     * The class has no primary constructor, so this null initializer runs before the constructor
     * body. The manager that initPrivacyTrapsManager stores is therefore not reset by it, even
     * though the declaration appears later in the class.
     */
    private var privacyTrapsManager: PrivacyTrapsManager? = null

    /**
     * Looks up the consent manager through ConsentApi.getInstance and stores it via
     * setPrivacyTrapsManager. Only ClassNotFoundException is caught. In that case a warning is
     * logged, the manager stays null, and isSellOptedOut, isGDPR, isLocalStorageAccessAllowed and
     * gdprConsent return their false or empty fallbacks.
     */
    open fun initPrivacyTrapsManager(context: Context) {
        try {
              setPrivacyTrapsManager(ConsentApi.getInstance(context))
        } catch (e: ClassNotFoundException) {
            SponsoredMomentsLogger.logWarning(
                TAG,
                "privacyTrapsManager class not found " + e
            )
        }
    }


    open fun getPrivacyTrapsManager(): PrivacyTrapsManager? {
        return privacyTrapsManager
    }

    /**
     * Backs every consent getter. Setting null makes those getters fall back. A value that is a
     * PrivacyApi but not a ConsentApi makes the casts in the consent getters throw
     * ClassCastException.
     */
    open fun setPrivacyTrapsManager(privacyTrapsManager: PrivacyTrapsManager?) {
        this.privacyTrapsManager = privacyTrapsManager
    }
    /**
     * Builds the map on each read. A null manager or a null consent record yields a new empty
     * LinkedHashMap, and so does a ClassNotFoundException raised during the lookup. Otherwise the
     * result is the record's consentRecordMap.
     */
    val gdprConsent: Map<String, String>
        get() = try {
            (getPrivacyTrapsManager() as ConsentApi?)?.getCurrentConsentRecord()?.consentRecordMap ?: LinkedHashMap()
        }catch (e: ClassNotFoundException){
            LinkedHashMap()
        }

    /**
     * Current advertising ids keyed by partner, empty values left out.
     */
    open fun getCurrentAxids(): Map<String, String> {
        // While the shared AxidManager instance reports it is not initialized, this logs at debug
        // level and returns a new empty map, so early callers get no ids rather than an error.
        if (!AxidManager.instance.initialized) {
            Log.d(YahooAxidHelper.tag, "Please call initialize() before calling getGamAxid().")
            return HashMap()
        }
        val axids = HashMap<String, String>()
        // Each of the four lookups passes null and adds its id under a short partner key only when
        // the result is neither null nor empty. For example, if only two lookups return values,
        // the map holds exactly those two entries. It is a HashMap, so iteration order need not
        // follow insertion order.
        YahooAxidHelper.getTaboolaAxid(null).takeUnless { it.isNullOrEmpty() }?.let { axids["tbla"] = it }
        YahooAxidHelper.getGamAxid(null).takeUnless { it.isNullOrEmpty() }?.let { axids["gam"] = it }
        YahooAxidHelper.getDv360Axid(null).takeUnless { it.isNullOrEmpty() }?.let { axids["dv360"] = it }
        YahooAxidHelper.getYdspAxid(null).takeUnless { it.isNullOrEmpty() }?.let { axids["ydsp"] = it }
        return axids
    }

    /**
     * Reads every listed getter once per call into a LinkedHashMap, so the snapshot keeps this
     * insertion order and reflects the config at the moment of the call. It therefore needs the
     * RemoteConfigProvider cast to succeed. isPipEnabled also adds package-manager and app-op
     * queries to each snapshot.
     */
    private fun createFeatureMap(): Map<String, Any> {
        val map: MutableMap<String, Any> = LinkedHashMap()
        map["AbrAnalyticsMode"] = abrAnalyticsMode
        map["ExoBandwidthFactor: "] = exoBandwidthFactor
        map["ExoBandwidthMeterSampleQueueLength"] = exoBandwidthMeterSampleQueueLength
        map["ExoBandwidthMeterInstanceSampleQueueLength"] = exoBandwidthMeterInstanceSampleQueueLength
        map["ExoBufferForPlaybackAfterRebufferMs"] = exoBufferForPlaybackAfterRebufferMs
        map["ExoBufferForPlaybackMs"] = exoBufferForPlaybackMs
        map["ExoMinBufferMs"] = exoMinBufferMs
        map["ExoMaxInitialBitrate"] = exoMaxInitialBitrate
        map["ExoMaxDurationForQualityDecrease"] = exoMaXDurationForQualityDecrease
        map["ExoMinDurationForQualityIncrease"] = exoMinDurationForQualityIncrease
        map["ExoMinDurationForQualityIncreaseAfterRebuffer"] = exoMinDurationForQualityIncreaseAfterRebuffer
        map["ExoMinDurationToRetainAfterDiscard"] = exoMinDurationToRetainAfterDiscard
        map["ExoSwitchManagerTimerIntervalMs"] = exoSwitchManagerTimerIntervalMs
        map["BufferTimeoutBeforeAutoRetryMs"] = bufferTimeoutBeforeAutoRetryMs
        map["LoadVideoRetryCounter"] = loadVideoRetryCounter
        map["ExoOkhttpConnectTimeoutMs"] = exoOkhttpConnectTimeoutMs
        map["isGooglePlayServicesAvailable: "] = isGooglePlayServicesAvailable
        map["isAdEnabledLightBox"] = isAdEnabledLightBox()
        map["isComScoreEnabled"] = isComScoreEnabled()
        map["isCrashManagerEnabled"] = isCrashManagerEnabled()
        map["isConfigFinished"] = isConfigFinished()
        map["isDRMEnabled"] = isDRMEnabled
        map["isFMP4Enabled"] = isFMP4Enabled
        map["cacheDRMKeys"] = cacheDRMKeys()
        map["isOMEnabled"] = isOMEnabled()
        map["isPipEnabled"] = isPipEnabled()
        map["isPopoutEnabled"] = isPopoutEnabled()
        map["isGdprEnabled"] = isGdprEnabled()
        map["is360VideoSurfaceEnabled"] = is360VideoSurfaceEnabled()
        return map
    }

    /**
     * Snapshot of the main feature values for debugging.
     */
    val debugInfo: Map<String, Any>
        get() = createFeatureMap()

    /**
     * Whether the player can be prepared in background
     */
    val playerPrepareInBackground: Boolean
        get() = (featureProvider as RemoteConfigProvider).getBoolean(
            "vsdk_prepare_player_in_background",
            true
        )

    // Whether the IMA internal NPE shield is enabled.
    val imaInternalNpeShieldEnabled: Boolean
        get() = (featureProvider as RemoteConfigProvider).getBoolean(
            "ima_internal_npe_shield_enabled",
            true
        )

    // Whether the ads loader release is delayed.
    val delayedAdsLoaderReleaseEnabled: Boolean
        get() = (featureProvider as RemoteConfigProvider).getBoolean(
            "delayed_ads_loader_release_enabled",
            true
        )

    /**
     * True if HLS manifest processing is enabled; False otherwise
     */
    val isHlsManifestProcessingEnabled: Boolean
        get() = (featureProvider as RemoteConfigProvider).getBoolean(
            "hls_manifest_processing_enabled",
            true
        )

    /**
     * Off by default. Read directly on the provider, with the key first and the fallback second,
     * as are the two switches below.
     */
    val handlingVolumeKeyPress: Boolean
        get() = (featureProvider as RemoteConfigProvider).getBoolean(
            "handling_volume_key_press",
            false
        )

    val specialHandlingForOverlayAds: Boolean
        get() = (featureProvider as RemoteConfigProvider).getBoolean(
            "special_handling_for_overlay_ads",
            false
        )

    val cancelAd: Boolean
        get() = (featureProvider as RemoteConfigProvider).getBoolean(
            "vsdk_cancel_ad",
            false
        )

    // Whether the ad is cancelled during a UI transition.
    val cancelAdDuringTransition: Boolean
        get() = (featureProvider as RemoteConfigProvider).getBoolean(
            "cancel_ad_during_ui_transition",
            false
        )

    /**
     * Reports only the remote switch. The domain list it relates to comes from getOmSdkWhitelist,
     * which returns JSON text rather than a list.
     */
    fun enforceOmSdkWhitelist(): Boolean {
        return (featureProvider as RemoteConfigProvider).getBoolean(
            "enforce_omsdk_whitelist",
            false
        )
    }

    // Whether a fake closed caption track is allowed.
    val allowClosedCaptionFakeTrack: Boolean
        get() = (featureProvider as RemoteConfigProvider).getBoolean(
            "allow_closecaption_fake_track",
            false
        )

    /**
     * What kind of analytic hits we log for abr packets
     */
    val abrAnalyticsMode: Int
        get() = (featureProvider as RemoteConfigProvider).latestConfig().getInt(0, "abr_analytics_mode")

    /**
     * Maximum length of MP4 disk cache in bytes.
     */
    val mp4CacheSize: Int
        get() = (featureProvider as RemoteConfigProvider).getInt(20, "mp4_cache_mb") * 1024 * 1024

    /**
     * Whether FMP4 is enabled.
     * Default : true
     */
    val isFMP4Enabled: Boolean
        get() = (featureProvider as RemoteConfigProvider).getBoolean(
            "enable_fmp4",
            true
        )

    // Whether the Content Gateway licence check is skipped.
    val contentGatewaySkipLicenceCheck: Boolean
        get() = (featureProvider as RemoteConfigProvider).getBoolean(
            "vsdk_cg_skip_lic_chk",
            false
        )

    /**
     * getInt and getLong take the fallback first and the key second, the reverse of getBoolean and
     * getString, so keep that order when adding keys. Here the fallback is 30000 ms, read via
     * latestConfig().
     */
    val bufferTimeoutBeforeAutoRetryMs: Int
        get() = (featureProvider as RemoteConfigProvider).latestConfig().getInt(
            30000,
            "buffer_timeout_before_auto_retry_ms"
        )

    /** The same manager under the name the older video SDK's error retry reads its auto-retry delays by (a Java field there). */
    @JvmField
    val featureConfig: FeatureManager = this

    /** The first automatic retry's delay after a playback error (each further retry doubles it); default one second. */
    val autoRetryBaseDelay: Long
        get() = (featureProvider as RemoteConfigProvider).latestConfig().getInt(1000, "auto_retry_base_delay_ms").toLong()

    /** The longest wait before an automatic retry; default one minute, as the error timeout. */
    val autoRetryMaxDelay: Long
        get() = (featureProvider as RemoteConfigProvider).latestConfig().getInt(60000, "auto_retry_max_delay_ms").toLong()

    /**
     * Falls back to 60000 ms, the same figure autoRetryMaxDelay falls back to. They are separate
     * keys, so changing one remotely leaves the other as it was.
     */
    val errorTimeout: Int
        get() = (featureProvider as RemoteConfigProvider).latestConfig().getInt(
            60000,
            "error_timeout_ms"
        )

    /**
     * Fallback of 3 when the key is absent. Read through latestConfig() like the other retry and
     * timeout values in this group.
     */
    val loadVideoRetryCounter: Int
        get() = (featureProvider as RemoteConfigProvider).latestConfig().getInt(
            3,
            "load_video_retry_counter"
        )

    // Content Gateway Image Transform Operation Order
    fun getContentGatewayImageTransformOperationOrder(): String {
        // Returns the remote operation-order text, or the single built-in value. No parsing or
        // validation is done here.
        return (featureProvider as RemoteConfigProvider).getString("vsdk_cg_img_transform_op_order", "resize_fill")
    }

    /**
     * Timeout duration in ms.
     *
     * @return long
     */
    val timeoutDurationMs: Long
        get() = (featureProvider as RemoteConfigProvider).getLong(
            3000L,
            "timeout_duration_ms"
        )

    /**
     * Long fallback of 8000 ms, read directly on the provider rather than through latestConfig(),
     * unlike the ad timeouts below.
     */
    val warnThresholdForPlaybackRequestMs: Long
        get() = (featureProvider as RemoteConfigProvider).getLong(
            8000L,
            "warn_threshold_for_playback_req_ms"
        )

    /**
     * Thunderball ads api endpoint.
     *
     * @return url server having thunderball ads end points
     */
    val thunderballAdsEndpoint: String
        get() = (featureProvider as RemoteConfigProvider).getString(
            "thunderball_ads_endpoint",
            "https://video-api.media.example/v1/video/ads"
        )

    /**
     * Base Thunderball url used for getting adBreaks List.
     *
     * @return base thunderball url
     */
    val thunderballAdbreaksEndpoint: String
        get() {
            // An empty override means none is set, so the remote key with its built-in fallback is
            // used. Any non-empty override is returned unchanged. Setting an empty string through
            // setThunderballAdbreaksEndpointOverride therefore clears it.
            val url: String = (featureProvider as RemoteConfigProvider).thunderballAdbreaksEndpointOverride
            return if (url.isEmpty()) {
                (featureProvider as RemoteConfigProvider).getString(
                    "thunderball_adBreaks_endpoint",
                    "https://video-api.media.example/v1/video/adbreaks?resolve=preroll"
                )
            } else {
                url
            }
        }

    /**
     * Base Thunderball url used for getting breaks List.
     *
     * @return base thunderball url
     */
    fun getThunderballBreaksEndpoint(): String {
        // Same override rule as thunderballAdbreaksEndpoint, but with its own override field and
        // remote key, so the two endpoints can be overridden independently.
        val url: String = (featureProvider as RemoteConfigProvider).thunderballBreaksEndpointOverride
        return if (url.isEmpty()) {
            (featureProvider as RemoteConfigProvider).getString(
                "thunderball_breaks_endpoint",
                "https://video-api.media.example/v1/video/breaks?resolve=preroll"
            )
        } else {
            url
        }
    }

    /**
     * Sets an override for the Thunderball breaks endpoint.
     */
    fun setThunderballBreaksEndpointOverride(thunderballBreaksEndpointOverride: String) {
        (featureProvider as RemoteConfigProvider).thunderballBreaksEndpointOverride =
            thunderballBreaksEndpointOverride
    }

    /**
     * Sets an override for the Thunderball adbreaks endpoint.
     */
    fun setThunderballAdbreaksEndpointOverride(thunderballAdbreaksEndpointOverride: String) {
        (featureProvider as RemoteConfigProvider).thunderballAdbreaksEndpointOverride =
            thunderballAdbreaksEndpointOverride
    }

    /**
     * Content Gateway related video API base url, the override when one is set.
     */
    fun getContentGatewayRelatedVideoApiBaseUrl(): String {
        // Reads contentGatewayRelatedVideoApiBaseUrlOverride, which is separate from the
        // relatedVideoApiBaseUrlOverride that relatedVideoApiBaseUrl uses. An empty value falls
        // through to the remote key.
        val url: String = (featureProvider as RemoteConfigProvider).contentGatewayRelatedVideoApiBaseUrlOverride
        return if (url.isEmpty()) {
            (featureProvider as RemoteConfigProvider).getString(
                "vsdk_cg_rel_vid_api_base_url",
                "https://gateway.media.example/"
            )
        } else {
            url
        }
    }

    /**
     * Writes the override read by getContentGatewayRelatedVideoApiBaseUrl; passing an empty string
     * restores the remote value.
     */
    fun setRelatedContentGatewayVideoBaseUrlOverride(relatedVideoApiBaseUrlOverride: String) {
        (featureProvider as RemoteConfigProvider).contentGatewayRelatedVideoApiBaseUrlOverride =
            relatedVideoApiBaseUrlOverride
    }

    /**
     * Returns timeout in ms for ad on wifi
     *
     * @return adTimeout
     */
    val adWifiTimeout: Long
        get() = (featureProvider as RemoteConfigProvider).latestConfig().getLong(
            8000L,
            "ad_timeout_wifi"
        )

    /*
     *  timeout in ms for ad on cell
     *
     * @return adTimeout
     */
    val adCellTimeout: Long
        get() = (featureProvider as RemoteConfigProvider).latestConfig().getLong(
            12000L,
            "ad_timeout_cell"
        )

    /**
     * Int milliseconds read directly on the provider: fallback 8000 here for media load and 5000
     * in imaVastLoadTimeoutMs for VAST load.
     */
    val imaMediaLoadTimeoutMs: Int
        get() = (featureProvider as RemoteConfigProvider).getInt(8000, "ima_media_load_timeout_ms")

    val imaVastLoadTimeoutMs: Int
        get() = (featureProvider as RemoteConfigProvider).getInt(5000, "ima_vast_load_timeout_ms")

    /**
     * Maximum bitrate in Kbps for ads on a metered network.
     */
    val meteredNetworkMaxBitrateKbpsForAds: Int
        get() = (featureProvider as RemoteConfigProvider).getInt(3000, "ima_max_bit_rate_kbps_cell_ads")

    /**
     * Maximum bitrate in Kbps for content on a metered network.
     * Default is Integer.MAX_VALUE.
     */
    val meteredNetworkMaxBitrateKbpsForContent: Int
        get() = (featureProvider as RemoteConfigProvider).getInt(Int.MAX_VALUE, "max_bit_rate_cell_content")

    /**
     * Maximum bitrate in Kbps for ads on an unmetered network.
     */
    val wifiMaxBitrateKbpsForAds: Int
        get() = (featureProvider as RemoteConfigProvider).getInt(5000, "ima_max_bit_rate_kbps_wifi_ads")

    /**
     * Maximum bitrate in Kbps for content on an unmetered network.
     * Default is Integer.MAX_VALUE.
     */
    val wifiMaxBitrateKbpsForContent: Int
        get() = (featureProvider as RemoteConfigProvider).getInt(Int.MAX_VALUE, "max_bit_rate_wifi_content")

    /**
     * The connect and read timeouts are Long milliseconds with a fallback of 10000 each. The retry
     * count between them is an Int with a fallback of 3.
     */
    val networkPolicyConnectTimeoutMS: Long
        get() = (featureProvider as RemoteConfigProvider).getLong(10000L, "network_policy_connect_time_out_ms")

    val networkPolicyMaxRetries: Int
        get() = (featureProvider as RemoteConfigProvider).getInt(3, "network_policy_max_retries")

    val networkPolicyReadTimeoutMS: Long
        get() = (featureProvider as RemoteConfigProvider).getLong(10000L, "network_policy_read_time_out_ms")

    /**
     * Whether animated thumbnails are enabled.
     *
     * @return whether animated thumbnails
     */
    val enableAnimatedThumbnail: Boolean
        get() = (featureProvider as RemoteConfigProvider).getBoolean(
            "enable_animated_thumbnail",
            false
        )

    /**
     * Enable FULL VIDEOSDK EVP support on Android
     *
     * @return whether evp is supported.
     */
    val isEVPSupported: Boolean
        get() {
            // A true local default forces the result to true without consulting the remote key.
            // Only when it is false does the remote enable_videosdk_evp decide, itself falling
            // back to false. For example, local false with remote true gives true, and local true
            // with remote false also gives true.
            val evpSupported = (featureProvider as RemoteConfigProvider).defaultIsEvpSupported
            return if (evpSupported) {
                evpSupported
            } else {
                (featureProvider as RemoteConfigProvider).getBoolean(
                    "enable_videosdk_evp",
                    false
                )
            }
        }

    /**
     * Sets the local default that isEVPSupported reads first. Setting false hands the decision
     * back to the remote key.
     */
    fun setDefaultIsEvpSupported(defaultIsEvpSupported: Boolean) {
        (featureProvider as RemoteConfigProvider).defaultIsEvpSupported = defaultIsEvpSupported
    }

    /**
     * Bandwidth meter sample size change.
     *
     * @return sample size
     */
    val exoBandwidthMeterSampleQueueLength: Int
        get() = (featureProvider as RemoteConfigProvider).getInt(30, "bm_sample_queue_length")

    val exoBandwidthMeterInstanceSampleQueueLength: Int
        get() = (featureProvider as RemoteConfigProvider).getInt(5, "bm_instance_sample_queue_length")

    /**
     * Buffer lengths in milliseconds. The defaults keep this minimum (15000) below exoMaxBufferMs
     * (30000). Remote values for the two keys are read independently and are not compared here.
     */
    val exoMinBufferMs: Int
        get() = (featureProvider as RemoteConfigProvider).getInt(15000, "exo_min_buffer_ms")

    /**
     * Fallback of 100 ms before first playback, against 5000 ms in
     * exoBufferForPlaybackAfterRebufferMs for resuming after a rebuffer.
     */
    val exoBufferForPlaybackMs: Int
        get() = (featureProvider as RemoteConfigProvider).getInt(100, "exo_buffer_for_playback_ms")

    /**
     * Fallback of 100 ms, under a key separate from exoBufferForPlaybackMs despite sharing its
     * default.
     */
    val exoCollectionInterval: Int
        get() = (featureProvider as RemoteConfigProvider).getInt(100, "exo_collection_interval_ms")

    /**
     * The quality-switch timings in this group, in ms: 6000 to raise quality normally, 20000 to
     * raise it after a rebuffer, and 10000 as the limit before lowering it.
     */
    val exoMinDurationForQualityIncrease: Int
        get() = (featureProvider as RemoteConfigProvider).getInt(6000, "exo_min_dur_quality_increase_ms")

    val exoMaxBufferMs: Int
        get() = (featureProvider as RemoteConfigProvider).getInt(30000, "exo_max_buffer_ms")

    val exoMinDurationForQualityIncreaseAfterRebuffer: Int
        get() = (featureProvider as RemoteConfigProvider).getInt(
            20000,
            "exo_min_dur_quality_increase_after_rebuffer_ms"
        )

    val exoMaXDurationForQualityDecrease: Int
        get() = (featureProvider as RemoteConfigProvider).getInt(10000, "exo_max_dur_quality_decrease_ms")

    /**
     * Fallback of 1000 ms between switch-manager timer ticks.
     */
    val exoSwitchManagerTimerIntervalMs: Int
        get() = (featureProvider as RemoteConfigProvider).getInt(
            1000,
            "exo_switchmanager_timer_interval_ms"
        )

    val exoBufferForPlaybackAfterRebufferMs: Int
        get() = (featureProvider as RemoteConfigProvider).getInt(
            5000, "exo_buffer_for_playback_after_rebuffer_ms"
        )

    /**
     * Bits per second, not kilobits: the fallback of 800000 equals 800 kbps, unlike the Kbps caps
     * for ads and content above.
     */
    val exoMaxInitialBitrate: Int
        get() = (featureProvider as RemoteConfigProvider).getInt(800000, "exo_max_initial_bitrate_bps")

    /**
     * Fallback of 25000 ms. Remote config must use this key's exact text for an override to take
     * effect.
     */
    val exoMinDurationToRetainAfterDiscard: Int
        get() = (featureProvider as RemoteConfigProvider).getInt(25000, "min_duration_to_retai_after_discard_ms")

    /**
     * Read through latestConfig() with a fallback of 10000. The read timeout and retry count below
     * follow the same path, with fallbacks of 10000 and 6.
     */
    val exoOkhttpConnectTimeoutMs: Int
        get() = (featureProvider as RemoteConfigProvider).latestConfig().getInt(10000, "exo_okhttp_connect_timeout_us")

    val exoOkhttpReadTimeoutMs: Int
        get() = (featureProvider as RemoteConfigProvider).latestConfig().getInt(10000, "exo_okhttp_read_timeout_ms")

    val exoOkhttpRetryCount: Int
        get() = (featureProvider as RemoteConfigProvider).latestConfig().getInt(6, "exo_okhttp_retry_count")

    /**
     * exo bandwidth factor change
     *
     * @return bandWidthFactor
     */
    val exoBandwidthFactor: Float
        get() {
            // Two lookups chain. latestConfig() yields a factor with 0.75 as its fallback, and
            // that result is passed as the argument to the app config's own getBandwidthFactor,
            // whose return value is the result.
            val defaultBandwidthFactor =
                (featureProvider as RemoteConfigProvider).latestConfig().getBandwidthFactor(0.75f)
            return (featureProvider as RemoteConfigProvider).sdkConfig.appConfig.getBandwidthFactor(defaultBandwidthFactor)
        }

    /**
     * @return Timeout(in ms) for SAPI network requests.
     */
    val sapiTimeoutMs: Int
        get() = (featureProvider as RemoteConfigProvider).latestConfig().getInt(3000, "sapi_timeout_ms")

    /**
     * @return Minimum interval (in ms) between SAPI retries.
     */
    val sapiMinimumRetryIntervalMs: Int
        get() = (featureProvider as RemoteConfigProvider).latestConfig().getInt(5000, "sapi_minimum_retry_interval_ms")

    /**
     * Fallback of 3, read through latestConfig() alongside the other SAPI retry values.
     */
    val sapiFailoverThreshold: Int
        get() = (featureProvider as RemoteConfigProvider).latestConfig().getInt(3, "sapi_failover_threshold")


    /**
     * @return Backoff multiplier for SAPI retries.
     */
    val sapiBackoffMultiplier: Int
        get() = (featureProvider as RemoteConfigProvider).latestConfig().getInt(2, "sapi_backoff_multiplier")

    /**
     * @return Connection timeout (in ms) for the webSocket server.
     */
    val okHttpClientConnectionTimeoutMs: Long
        get() = (featureProvider as RemoteConfigProvider).latestConfig().getLong(10000L, "web_socket_server_connection_timeout_ms")

    // SAPI streams url, the override when one is set.
    val sapiStreamsUrl: String
        get() {
            // A three-step chain. A non-empty override wins. Otherwise the remote sapi_base_url is
            // used, whose fallback is the JVM system property servers.video.url when set, or else
            // the built-in template ending in a %s slot.
            val url: String = (featureProvider as RemoteConfigProvider).sapiStreamsUrlOverride
            if (url.isEmpty()) {
                return (featureProvider as RemoteConfigProvider).getString(
                    "sapi_base_url",
                    System.getProperty("servers.video.url") ?: "https://video-api.media.example/v1/video/sapi/streams/%s"
                )
            }
            return url
        }

    /**
     * @return scheme and authority of the SAPI streams url.
     */
    val baseSapiUrl: String
        get() {
            val uri = Uri.parse(sapiStreamsUrl)
            return "${uri.scheme}://${uri.authority}"
        }


    val sapiAudioUrl: String
        get() {
            // Uses the audio override when it is non-empty, otherwise the remote
            // sapi_audio_url_rest key, whose built-in fallback also ends in a %s slot. Unlike
            // sapiStreamsUrl, there is no system-property step.
            val audioBaseUrl: String =
                (featureProvider as RemoteConfigProvider).audioStreamApiBaseUrlOverride
            if (audioBaseUrl.isEmpty()) {
                return (featureProvider as RemoteConfigProvider).getString(
                    "sapi_audio_url_rest",
                    "https://video-api.media.example/v1/audio/streams/%s"
                )
            }
            return audioBaseUrl
        }

    /**
     * Returns the backup SAPI endpoint for the specified primary uuid or empty string if there is no backup
     */
    fun getSapiFailoverUrl(uuid: String): String {
        // Looks up the primary uuid inside the sapi_failover_uuids JSON object from
        // latestConfig(). A missing object, or a null optString result, gives an empty string.
        val uuidsJson = (featureProvider as RemoteConfigProvider).latestConfig().getJSONObject("sapi_failover_uuids")
        uuidsJson?.let {
            return uuidsJson.optString(uuid) ?: ""
        }
        return ""
    }

    /**
     * Sets an override base SAPI url.
     */
    open fun setSapiStreamsUrlOverride(sapiStreamsUrlOverride: String) {
        (featureProvider as RemoteConfigProvider).sapiStreamsUrlOverride = sapiStreamsUrlOverride
    }

    /**
     * Writes the override read by sapiAudioUrl; an empty string restores the remote value.
     */
    fun setAudioStreamApiBaseUrlOverride(audioStreamApiBaseUrlOverride: String) {
        (featureProvider as RemoteConfigProvider).audioStreamApiBaseUrlOverride =
            audioStreamApiBaseUrlOverride
    }

    /**
     * Setter for corePlayer UI switch.
     *
     * @param enabled flag which controls whether new player is enabled.
     */
    fun setCorePlayerUiOverride(enabled: Boolean) {
        (featureProvider as RemoteConfigProvider).corePlayerUiOverride = enabled
    }

    /**
     * Accessor for corePlayerUI.
     */
    val isCorePlayerUiEnabled: Boolean
        get() {
            // A non-null override decides alone; only while it is null does the remote key decide,
            // falling back to false. setCorePlayerUiOverride takes a non-null Boolean, so this
            // class offers no way back to null.
            val corePlayerUiOverride: Boolean? = (featureProvider as RemoteConfigProvider).corePlayerUiOverride
            return if (corePlayerUiOverride != null) {
                corePlayerUiOverride
            } else {
                (featureProvider as RemoteConfigProvider).getBoolean(
                    "new_player_ui_enabled",
                    false
                )
            }
        }

    fun getSapiHostNamePrefix(): String {
        return (featureProvider as RemoteConfigProvider).getString("sapi_host_prefix", "video-api")
    }

    /**
     * @return {String} the name prefix of the player for the BC environment.
     */
    val bcPlayerNamePrefix: String
        get() = (featureProvider as RemoteConfigProvider).getString(
            "bc_player_name_prefix",
            "VSDKAndroid"
        )

    /**
     * User agent format for SAPI playback requests.
     *
     * @return the string to set the user agent too
     */
    val newSapiUserAgent: String
        get() = (featureProvider as RemoteConfigProvider).latestConfig()
            .getString("new_sapi_user_agent", "Mozilla/5.0 (Linux; Android %s; ExoPlayer/2;) AppleWebKit/537.36 (KHTML, like Gecko) Version/4.0 Chrome/30.0.0.0 %s Safari/537.36 MediaMobileScreen/74 (Android Screen; 1.0.0)")

    /**
     * User agent format passed to SAPI.
     *
     * @return the string to set the user agent too
     */
    val sapiUserAgent: String
        get() = (featureProvider as RemoteConfigProvider).latestConfig()
            .getString("sapi_user_agent", "Mozilla/5.0 (Linux; Android %s; Nexus 5 Build/KRT16M) AppleWebKit/537.36 (KHTML, like Gecko) Version/4.0 Chrome/30.0.0.0 Mobile Safari/537.36 MediaMobileScreen/74 (Android Screen; 1.0.0) (hammerhead;LGE;Nexus 5;4.4/KRT16M)")

    /**
     * Paired with oldUplynkLiveBreakScheme. They are separate keys with different built-in scheme
     * tags, and each can be replaced remotely.
     */
    val newUplynkLiveBreakScheme: String
        get() = (featureProvider as RemoteConfigProvider).getString(
            "uplynk_live_break_scheme",
            "urn:uplynk:ad-data:omsdk"
        )

    /**
     * Older Uplynk live break scheme.
     *
     * @return the tag name of the older scheme.
     */
    val oldUplynkLiveBreakScheme: String
        get() = (featureProvider as RemoteConfigProvider).getString(
            "uplynk_live_break_scheme_old",
            "urn:uplynk:ad-data:preplay:v2"
        )

    /**
     * True if DRM is enabled (default); False otherwise
     */
    val isDRMEnabled: Boolean
        get() {
            // The local flag acts as a gate. When isDrmEnable is false, the result is false
            // whatever the remote says. When it is true, the remote drm_enabled decides, falling
            // back to true. For example, local true with remote false gives false.
            val overrides = (featureProvider as RemoteConfigProvider).isDrmEnable
            return if (overrides) (featureProvider as RemoteConfigProvider).getBoolean(
                "drm_enabled",
                true
            ) else overrides
        }
    /**
     * @param drmEnable Used to set the override value for isDRMEnabled
     */
    fun setDRMEnable(drmEnable: Boolean) {
        (featureProvider as RemoteConfigProvider).isDrmEnable = drmEnable
    }

    /**
     * True if the user opted out of the sale of personal information; False otherwise
     */
    val isSellOptedOut: Boolean
        get() {
            // True only when a manager exists and its record map contains sellPersonalInformation
            // with the value optedOut in any letter case. For example, OPTEDOUT gives true and
            // optedIn gives false. A missing key or a null manager gives false.
            val privacyTrapsManager: PrivacyTrapsManager? = getPrivacyTrapsManager()
            if (privacyTrapsManager != null) {
                val records: Map<String, String> = (privacyTrapsManager as ConsentApi).getCurrentConsentRecord().consentRecordMap

                if (records.containsKey("sellPersonalInformation")
                ) {
                    return records["sellPersonalInformation"].equals("optedOut", ignoreCase = true)
                }

            }

            return false
        }

    /**
     * True if user is in GDPR jurisdiction; False otherwise
     */
    val isGDPR: Boolean
        get() {
            // Reports the current record's jurisdiction flag when a manager exists, and false
            // otherwise. Unlike gdprConsent, it catches nothing.
            val privacyTrapsManager = getPrivacyTrapsManager()
            if (privacyTrapsManager != null) {
                return (privacyTrapsManager as ConsentApi).getCurrentConsentRecord().isGdprJurisdiction
            }
            return false
        }

    /**
     * Scans the public methods of the record's runtime class, inherited ones included, for one
     * named PRIVACY_SDK_METHOD_NAME, and returns true on the first match. Any exception during the
     * scan is logged as an error and gives false.
     */
    private fun checkIfLocalStorageAllowedSupported(consentRecord: ConsentRecord) : Boolean {
        try {
            val methods= consentRecord.javaClass.methods
            val iterator: Iterator<Method> = methods.iterator()
            while (iterator.hasNext()) {
                if (PRIVACY_SDK_METHOD_NAME == (iterator.next()).name) {
                    return true
                }
            }
        } catch (e: Exception) {
            SponsoredMomentsLogger.logError (
                TAG, "checkIfLocalStorageAllowedSupported ", e
            )
        }
        return false
    }

    val isLocalStorageAccessAllowed: Boolean
        get() {
            // Returns isGdprConsentGiven only when a manager exists and the record's class exposes
            // a public method with the searched name. Otherwise it returns false, so a record
            // lacking that method reads as not allowed.
            val privacyTrapsManager = getPrivacyTrapsManager()
            if (privacyTrapsManager != null) {
                val consentRecord: ConsentRecord = (privacyTrapsManager as ConsentApi).getCurrentConsentRecord()
                if (checkIfLocalStorageAllowedSupported(consentRecord)) {
                    return consentRecord.isGdprConsentGiven
                }
            }
            return false
        }
    /**
     * Brightcove log url.
     */
    val bcLogUrl: String
        get() = (featureProvider as RemoteConfigProvider).getString(
            "bclog_url",
            "https://metrics.brightcove.com/v2/tracker"
        )
    /**
     * Returns the Destination in the format [CONNECTION_TYPE]://[CONTEXT].
     *
     * eg: SDK://MediaVideoAndroid
     */
    val bcDestination: String
        get() = (featureProvider as RemoteConfigProvider).getString(
            "bc_destination",
            "SDK://MediaVideoAndroid"
        )

    /**
     * Remote host for direct video logging. The built-in fallback is a bare host name with no
     * scheme.
     */
    val logVideoDirectUrl: String
        get() = (featureProvider as RemoteConfigProvider).getString(
            "log_video_direct_url",
            "beacons.media.example"
        )

    val showMultiCaption: Boolean
        get() = (featureProvider as RemoteConfigProvider).getBoolean(
            "vsdk_show_multi_caption",
            false
        )

    /**
     * Query name for content gateway video requests. contentGatewayVideoRequestVersion supplies an
     * Int version with a fallback of 1; both are read directly on the provider.
     */
    val contentGatewayVideoRequestQuery: String
        get() = (featureProvider as RemoteConfigProvider).getString(
            "vsdk_cg_vid_req_query",
            "video_RelatedVideos_v2.0"
        )

    val contentGatewayVideoRequestVersion: Int
        get() = (featureProvider as RemoteConfigProvider).getInt(1, "vsdk_cg_vid_req_ver")
    /**
     * Related video API base url, the override when one is set.
     */
    val relatedVideoApiBaseUrl: String
        get() {
            // Same empty-means-unset rule as the other endpoints, written as a when. It reads
            // relatedVideoApiBaseUrlOverride, not the content gateway override.
            val relatedVidApi: String =
                (featureProvider as RemoteConfigProvider).relatedVideoApiBaseUrlOverride
            return when {
                relatedVidApi.isEmpty() -> {
                    (featureProvider as RemoteConfigProvider).getString(
                        "related_video_api_base_url",
                        "https://video-api.media.example/v1/video/alias/channels/wf-channel=related-videos"
                    )
                }
                else -> relatedVidApi
            }
        }

    /**
     * Writes the override read by relatedVideoApiBaseUrl; an empty string restores the remote
     * value.
     */
    fun setRelatedVideoApiBaseUrlOverride(relatedVideoApiBaseUrlOverride: String) {
        (featureProvider as RemoteConfigProvider).relatedVideoApiBaseUrlOverride =
            relatedVideoApiBaseUrlOverride
    }

    /**
     * @return the behaviour that decides which impression pixels to fire.
     */
    val queryParamForImpressionPixel: String
        get() = (featureProvider as RemoteConfigProvider).latestConfig().getString(
            "query_param_for_impression_pixel_ads",
            "5"
        )

    /**
     * @return the host to fire impression pixels.
     */
    val impressionPixelHostUrl: String
        get() = (featureProvider as RemoteConfigProvider).latestConfig().getString(
            "impression_pixel_host_url_ads",
            "log.ads.example"
        )

    /**
     * Reads the interval, the overall cap and the per-stack-trace cap, then passes them to the
     * constructor in the order cap, per-trace cap, interval. Any exception falls back to 5, 2 and
     * 1800 seconds, the same figures as the key fallbacks, and logs a warning under
     * RemoteConfigProvider's tag.
     */
    val tinyRateLimitingLoggerConfig: TinyRateLimitingLoggerConfig
        get() = try {
            val timeIntervalSeconds = (featureProvider as RemoteConfigProvider).getLong(1800L, "tiny_logger_time_interval_seconds")
            val maxLogsPerTimeInterval = (featureProvider as RemoteConfigProvider).getInt(5, "tiny_logger_max_logs_per_time_interval")
            val maxPerStackTracePerTimeInterval = (featureProvider as RemoteConfigProvider).getInt(2, "tiny_logger_max_per_stack_trace_per_time_interval")
            TinyRateLimitingLoggerConfig(maxLogsPerTimeInterval, maxPerStackTracePerTimeInterval, timeIntervalSeconds)
        } catch (e: Exception) {
            SponsoredMomentsLogger.logWarning(RemoteConfigProvider.TAG, e.toString())
            TinyRateLimitingLoggerConfig(5, 2, 1800L)
        }

    /**
     * Off by default and read directly on the provider. The next several switches follow the same
     * pattern, each with its own key.
     */
    fun isNetworkCallInstrumentationEnabled(): Boolean {
        return (featureProvider as RemoteConfigProvider).getBoolean(
            "network_call_inst_enabled",
            false
        )
    }

    fun isCoreTelemetryEnabled(): Boolean {
        return (featureProvider as RemoteConfigProvider).getBoolean(
            "core_telemetry_enabled",
            false
        )
    }

    fun isCrashManagerEnabled(): Boolean {
        return (featureProvider as RemoteConfigProvider).getBoolean(
            "ycrashManager_enabled",
            false
        )
    }

    fun isPalAnalyticsEnabled(): Boolean {
        return (featureProvider as RemoteConfigProvider).getBoolean(
            "analytics_pal_enabled",
            false
        )
    }

    fun getBcDomain(): String {
        return (featureProvider as RemoteConfigProvider).getString(
            "bc_domain",
            "videocloud"
        )
    }

    fun getEVPCode(): String {
        return (featureProvider as RemoteConfigProvider).getString(
            "videosdk_evp",
            "bcp"
        )
    }

    /**
     * Reads the SDK config's setup-finished flag instead of a remote key.
     */
    fun isConfigFinished(): Boolean {
        return (featureProvider as RemoteConfigProvider).sdkConfig.isSetupFinished
    }

    fun isComScoreEnabled(): Boolean {
        return (featureProvider as RemoteConfigProvider).getBoolean(
            "comscore_enabled",
            false
        )
    }

    /**
     * Defaults to true, while isComScoreEnabled defaults to false; the two are independent keys.
     */
    fun isNewComscoreImplEnabled(): Boolean {
        return (featureProvider as RemoteConfigProvider).getBoolean(
            "enable_comscore_new_impl",
            true
        )
    }

    fun cacheDRMKeys(): Boolean {
        return (featureProvider as RemoteConfigProvider).getBoolean(
            "cache_drm_keys",
            true
        )
    }

    /**
     * A non-null omEnabledOverride decides alone; otherwise the remote om_enabled decides, falling
     * back to true. setOMEnabled only stores non-null values, so once it is called, the remote key
     * is no longer consulted through this class.
     */
    fun isOMEnabled(): Boolean {
        val overrides = (featureProvider as RemoteConfigProvider).omEnabledOverride
        return if (overrides != null) overrides else {
            (featureProvider as RemoteConfigProvider).getBoolean(
                "om_enabled",
                true
            )
        }
    }

    /**
     * These API's are used to mock OM, should only be used for internal testing.
     *
     * @param enabled to set omsdk enabled config.
     */
    fun setOMEnabled(enabled: Boolean) {
        (featureProvider as RemoteConfigProvider).omEnabledOverride = enabled
    }

    fun isOPSSEnabled(): Boolean {
        return (featureProvider as RemoteConfigProvider).getBoolean("enable_opss", true)
    }


    /**
     * Java callers see this method as isPopOutEnabled because of the JvmName, while Kotlin callers
     * use isPopoutEnabled. The remote key is PopOutEnabled.
     */
    @JvmName("isPopOutEnabled")
    fun isPopoutEnabled(): Boolean {
        return (featureProvider as RemoteConfigProvider).getBoolean("PopOutEnabled", false)
    }

    // No remote config key names a cast switch, so casting stays off, as the other switches default.
    fun isCastEnabled(): Boolean = false

    /**
     * Four gates in order, each giving false on failure. First, Android 8.0 (API 26) or later,
     * since the picture-in-picture app-op constant exists only from there. Second, the remote
     * pip_enabled switch. Third, the device reporting the picture-in-picture feature. Fourth, the
     * app op being MODE_ALLOWED for the calling uid and this package. The early returns and the
     * short-circuit mean the app-op query runs only when all earlier gates pass.
     */
    fun isPipEnabled(): Boolean {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) return false

        if (!(featureProvider as RemoteConfigProvider).getBoolean("pip_enabled", false)) return false

        val isPipFlagEnabled = packageManager.hasSystemFeature(
            PackageManager.FEATURE_PICTURE_IN_PICTURE)

        return isPipFlagEnabled && appOpsManager.checkOpNoThrow(
            AppOpsManager.OPSTR_PICTURE_IN_PICTURE, Binder.getCallingUid(), packageName) == AppOpsManager.MODE_ALLOWED
    }


    /**
     * Read through latestConfig(), unlike the neighbouring switches, which read the provider
     * directly.
     */
    fun isSapiUserAgentOverrideDisabled(): Boolean {
        return (featureProvider as RemoteConfigProvider).latestConfig().getBoolean("sapi_user_agent_override_disabled", false)
    }

    /**
     * Ad switches for two surfaces, both off by default and read directly on the provider.
     */
    fun isAdEnabledLightBox(): Boolean {
        return (featureProvider as RemoteConfigProvider).getBoolean("enable_ads_lighbox", false)
    }

    fun isAdEnabledSmartTop(): Boolean {
        return (featureProvider as RemoteConfigProvider).getBoolean("enable_ads_smarttop", false)
    }


    /**
     * 360 video surface for 360 content rendering.
     */
    fun is360VideoSurfaceEnabled(): Boolean {
        // Off by default. The key begins with a digit and is matched exactly as written.
        return (featureProvider as RemoteConfigProvider).getBoolean("360_video_surface_enabled", false)
    }

    /**
     * Parses JSON text from latestConfig() into WhitelistConfig with Gson on every read and
     * returns its devices as a fresh list. An empty config string returns a new empty ArrayList.
     * The built-in fallback is a JSON object holding one array under the same name as the config
     * key.
     */
    val surfaceWorkaroundDeviceList: List<String>
        get() {
            val jsonconfig: String = (featureProvider as RemoteConfigProvider).latestConfig()
                .getString("surface_workaround_device_whitelist", "{\n\"surface_workaround_device_whitelist\": [\n\"beyond1q\",\n\"starqlteue\"\n]\n}")
            if (jsonconfig.length > 0) {
                var whitelistConfig: WhitelistConfig? = null
                var parsedWhitelist : MutableList<String> = mutableListOf()
                try {
                    whitelistConfig = Gson().fromJson(jsonconfig, WhitelistConfig::class.java)
                    // A parsed object with an empty devices list leaves the result empty. A null
                    // object skips the copy, and any exception thrown during parsing or the size
                    // check lands in the catch and also leaves it empty.
                    if( whitelistConfig != null && whitelistConfig.devices.size != 0) {
                        parsedWhitelist = whitelistConfig.devices.toMutableList()
                    }
                } catch (error: Exception) {
                    // Unparsable config leaves the list empty.
                }
                return parsedWhitelist
            }
            return ArrayList()
    }

    /**
     * Three independent switches, all defaulting to true, for the custom load control, bandwidth
     * meter and adaption.
     */
    fun useCustomLoadControl(): Boolean {
        return (featureProvider as RemoteConfigProvider).getBoolean(
            "use_custom_loadcontrol",
            true
        )
    }
    fun useCustomBandwidthMeter(): Boolean {
        return (featureProvider as RemoteConfigProvider).getBoolean(
            "use_custom_bandwidthmeter",
            true
        )
    }
    fun useCustomAdaption(): Boolean {
        return (featureProvider as RemoteConfigProvider).getBoolean(
            "use_custom_adaption",
            true
        )
    }

    /**
     * Returns raw JSON text, not a parsed list. The built-in fallback is an object with one array
     * under the same name as the config key, and no parsing happens here.
     */
    fun getCookieDomain(): String {
        return(featureProvider as RemoteConfigProvider).latestConfig().getString("domain_cookie_extraction", "{\n\"domain_cookie_extraction\": [\n\"http://www.media.example\"\n]\n}")
    }

    /**
     * Same raw-JSON shape as getCookieDomain, for the HLS date-range cue prefixes.
     */
    fun getHlsExtXDaterangePrefixes(): String {
        return(featureProvider as RemoteConfigProvider).latestConfig().getString("hls_ext_x_daterange_cue_prefixes", "{\n\"hls_ext_x_daterange_cue_prefixes\": [\n\"com.example\"\n]\n}")
    }

    fun isRetainBackBufferFromKeyframeEnabled(): Boolean {
        return(featureProvider as RemoteConfigProvider).getBoolean("retain_back_buffer_from_keyframe", false)
    }

    fun isCCPAEnabled(): Boolean {
        return(featureProvider as RemoteConfigProvider).getBoolean("enable_ccpa3p_check", false)
    }

    /**
     * Raw JSON text in the same one-array shape; enforceOmSdkWhitelist is the separate switch for
     * it.
     */
    fun getOmSdkWhitelist(): String {
        return (featureProvider as RemoteConfigProvider).latestConfig().getString("omsdk_whitelist", "{\n\"omsdk_whitelist\": [\n\"moatads.com\",\n\"adsafeprotected.com\",\n\"measuread.com\",\n\"voicefive.com\",\n\"doubleverify.com\"\n]\n}")
    }

    fun isGdprEnabled(): Boolean {
        return(featureProvider as RemoteConfigProvider).getBoolean("enable_gdpr_check", true)
    }

    fun isMultiDisplayCheckSupported(): Boolean {
        return(featureProvider as RemoteConfigProvider).getBoolean("multi_display_check", true)
    }

    fun isAnalyticsViaPlayerTelemetry(): Boolean {
        return(featureProvider as RemoteConfigProvider).getBoolean("isAnalyticsViaPlayerTelemetry", true)
    }

    fun isClientAdCheckSupported(): Boolean {
        return(featureProvider as RemoteConfigProvider).getBoolean("isClientAdCheckSupported", true)
    }

    /**
     * Defaults to true and is read through latestConfig().
     */
    fun useTextureViewWithExoplayer(): Boolean {
        return(featureProvider as RemoteConfigProvider).latestConfig().getBoolean("use_texture_view_exoplayer", true)
    }

    /**
     * The three period values are Ints read through latestConfig(), falling back to 3600, 240 and
     * 3600 respectively. No unit conversion is applied here.
     */
    fun getNflOnloaderPeriod(): Int {
        return(featureProvider as RemoteConfigProvider).latestConfig().getInt(3600,"nfl_period_onloader")
    }

    fun getNflFreeUserPeriod(): Int {
        return(featureProvider as RemoteConfigProvider).latestConfig().getInt(240,"nfl_period_user_free")
    }

    fun getNflPremiumUserPeriod(): Int {
        return(featureProvider as RemoteConfigProvider).latestConfig().getInt(3600,"nfl_period_user_premium")
    }

    /**
     * Declared String? although it returns the getString result. The built-in ad-tag templates
     * here and in the next two methods keep their bracketed tokens, and none are substituted here.
     */
    fun getNflPrerollUrl(): String? {
        return(featureProvider as RemoteConfigProvider).latestConfig().getString("nfl_url_preroll", "https://pubads.g.doubleclick.net/gampad/ads?sz=640x360&iu=/NETWORK_CODE/league.[PLATFORM]&ciu_szs=&impl=s&gdfp_req=1&env=vp&output=xml_vast2&unviewed_position_start=1&cust_params=test%3D%26slot%3Dpreroll%26s3%3D[CHANNEL_ID]&url=[referrer_url]&correlator=[timestamp]")
    }

    /**
     * Same template style as getNflPrerollUrl, under its own key.
     */
    fun getNflLoaderUrl(): String? {
        return(featureProvider as RemoteConfigProvider).latestConfig().getString("nfl_url_loader", "https://pubads.g.doubleclick.net/gampad/ads?sz=640x360&iu=/NETWORK_CODE/league.[PLATFORM]&ciu_szs=&impl=s&gdfp_req=1&env=vp&output=xml_vast2&unviewed_position_start=1&cust_params=test%3D%26slot%3Donloader%26s3%3D[CHANNEL_ID]&url=[referrer_url]&correlator=[timestamp]")
    }

    /**
     * Same template style, with an extra bracketed token in its path.
     */
    fun getNflClubsUrl(): String? {
        return(featureProvider as RemoteConfigProvider).latestConfig().getString("nfl_url_clubs", "https://pubads.g.doubleclick.net/gampad/ads?sz=640x360&iu=/NETWORK_CODE/team.[CLUB].[PLATFORM]&ciu_szs=&impl=s&gdfp_req=1&env=vp&output=xml_vast2&unviewed_position_start=1&cust_params=test%3D%26slot%3Dpreroll%26s3%3D[CHANNEL_ID]&url=[referrer_url]&correlator=[timestamp]")
    }

    /**
     * Always returns null.
     */
    fun getCdn(): String? {
        return null
    }

}
