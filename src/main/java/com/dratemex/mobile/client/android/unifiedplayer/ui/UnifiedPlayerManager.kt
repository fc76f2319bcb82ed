/*
 * Holds SDK-wide state in a single object: the application context, the feature manager, the
 * config providers, the analytics manager and the PAL loader. The lateinit fields must be assigned
 * before any method that reads them runs. When the object is first touched, it starts a background
 * HandlerThread whose looper backs backgroundHandler. initPal chooses the PAL mode through
 * providerConfig.pal, logWarningToSnoopy turns error codes into analytics warnings, and the OM SDK
 * helpers catch every failure so that it is only logged.
 */
package com.dratemex.mobile.client.android.unifiedplayer.ui

import android.app.Application
import android.content.Context
import android.os.Handler
import android.os.HandlerThread
import android.os.Process
import android.support.v4.media.session.s

import com.quatador.mobile.ads.sponsoredmoments.utils.SponsoredMomentsLogger
import com.dratemex.mobile.client.android.log.TinyLogger
import com.dratemex.mobile.client.android.mediaitemprovider.pal.PalLoader
import com.dratemex.mobile.client.android.om.AdSessionWrapperFactoryRepository
import com.dratemex.mobile.client.android.player.VDMSPlayer
import com.dratemex.mobile.client.android.player.VDMSPlayerImpl
import com.dratemex.mobile.client.android.player.ui.PlayerView
import com.dratemex.mobile.client.android.sapiMediaItemProvider.config.SapiMediaItemProviderConfig
import com.dratemex.mobile.client.android.unifiedplayer.OmSdkState
import com.dratemex.mobile.client.android.videoconfig.CookieHeaderProvider
import com.dratemex.mobile.client.android.videoconfig.config.FeatureManager
import com.dratemex.mobile.client.android.videoconfig.config.RemoteConfigProvider
import com.yahoo.mobile.client.android.pal.RealLoaderWrapper
import com.yahoo.mobile.client.android.yvideosdk.analytics.SnoopyManager
import com.yahoo.mobile.client.android.yvideosdk.analytics.SnoopyManager.Params
import com.yahoo.rn.video.AnalyticsForwarder
import com.yahoo.rn.video.EmptyMarker

/**
 * Shared state and helpers of the unified player SDK.
 */
object UnifiedPlayerManager {

    private const val TAG = "UnifiedPlayerSdk"

    // Context.
    internal lateinit var context: Application
    fun getContext(): Context {
        return context
    }

    /**
     * Reading any of these lateinit fields before it is assigned throws
     * UninitializedPropertyAccessException. updateHlsCuePrefixes, initPal and configureOmSdk read
     * featureManager. logWarningToSnoopy reads snoopyManager, but it catches that exception.
     */
    lateinit var featureManager: FeatureManager
    lateinit var videoConfigProvider: RemoteConfigProvider
    lateinit var oathVideoConfig: CookieHeaderProvider
    lateinit var snoopyManager: SnoopyManager

    /**
     * Captured once, when the object is initialized, so the config instance must exist by then.
     */
    val providerConfig: SapiMediaItemProviderConfig = SapiMediaItemProviderConfig._instance

    var palDisabled: Boolean = false
    /**
     * Assigned in the init block below, so it is ready as soon as the object is first used.
     */
    internal val backgroundHandler: Handler
    internal val audioCallback = com.google.android.exoplayer2.audio.d(this, 19)
    var mediaSession: s? = null

    var reactVideoModule: EmptyMarker? = null
    var reactVideoView: AnalyticsForwarder? = null

    var siteId: String = ""

    /** Set once the SDK's setup has run (VideoSdkSetup; the config-complete callback reads it). */
    var initialized: Boolean = false

    /** The app's listener of the SDK's config, handed in by VideoSdkSetup. */
    var configListener: Any? = null

    init {
        // 新建一个后台线程.
        val looper = HandlerThread("UnifiedPlayerSdk Background", Process.THREAD_PRIORITY_BACKGROUND).apply { start() }.looper
        // Nothing in this object quits the thread, so the thread and its looper stay alive for the
        // rest of the process.
        backgroundHandler = Handler(looper)
    }

    /**
     * Starts as a plain PalLoader and is replaced only when initPal loads the real loader.
     */
    var palLoader: PalLoader = PalLoader()

    fun updateHlsCuePrefixes() {
        val dateRangeCueConfigJson = featureManager.getHlsExtXDaterangePrefixes()
        val cuePrefixes =
                    com.google.gson.Gson()
                        .fromJson(dateRangeCueConfigJson, DateRangeCueConfig::class.java)
                        .getCuePrefixes()
        // The parsed prefixes are stored back on featureManager for later readers, so this call
        // has to be repeated when the config changes.
        featureManager.parsedHlsExtXDateRangeCuePrefixes = cuePrefixes
        SponsoredMomentsLogger.debug(TAG, "Setting HlsExtXDatRangeCuePrefixes to $cuePrefixes")
    }

    /**
     * If the loader class is missing, pal becomes 0 and the method returns. If the class is
     * present but PAL analytics is off, pal becomes 2 and the method returns. Only when the class
     * is present and analytics is on does it try to load, setting pal to 1 on success. A failed
     * load leaves pal unchanged and logs warning code 40. The timing log runs only on the load
     * path.
     */
    fun initPal(applicationContext: Context) {
        val startTime = System.currentTimeMillis()
        var palInitialized = false
        try {
            Class.forName("com.yahoo.mobile.client.android.pal.RealLoaderWrapper")
        } catch (e: Exception) {
            providerConfig.pal = 0
            palInitialized = true
        }
        if (!featureManager.isPalAnalyticsEnabled()) {
            var loaderClassOk = true
            try {
                Class.forName("com.yahoo.mobile.client.android.pal.RealLoaderWrapper")
            } catch (e: Exception) {
                loaderClassOk = false
            }
            if (loaderClassOk) {
                providerConfig.pal = 2
                palInitialized = true
            }
        }
        if (palInitialized) return
        try {
            // Try loading the PAL loader.
            palLoader = RealLoaderWrapper(applicationContext) as PalLoader
            providerConfig.pal = 1
        } catch (e: Exception) {
            logWarningToSnoopy(siteId, "$e Unable to load PAL", "40")
            SponsoredMomentsLogger.warn(TAG, "Unable to load PAL")
        } finally {
            SponsoredMomentsLogger.info(TAG, "init PAL time ms =${(System.currentTimeMillis() - startTime)}")
        }
    }

    /**
     * Log warning events to snoopy
     */
    fun logWarningToSnoopy(affectedSiteId: String, reason: String, errorCode: String) {
        try {
            val snoopy = snoopyManager
            val params = java.util.EnumMap<Params, String>(Params::class.java)
            params[Params.EVENT_TAG_KEY] = "V"
            params[Params.SITE] = affectedSiteId
            // "%03d" pads the parsed 0 to three digits, so errorCode "40" becomes "CS-000-40".
            val warningCode = String.format("%s%s-%03d-%s", "C", "S", "0".toInt(), errorCode)
            snoopy.logWarning(params, warningCode, reason)
        } catch (e: java.lang.Exception) {
            SponsoredMomentsLogger.warn(TAG, "error while logging warning to snoopy: $e")
        }
    }

    @JvmStatic
    fun removeOmSession(videoPlayer: VDMSPlayer) {
        try {
            AdSessionWrapperFactoryRepository.removeAdSessionWrapper(videoPlayer)
        } catch (e: Exception) {
            (TinyLogger.log(TAG, "OMSDK not provided", e))
        }
    }

    fun configureOmSdk(videoPlayer: VDMSPlayer, playerView: PlayerView?) {
        // Does nothing unless the OM SDK is available, a player view is given and the player is a
        // VDMSPlayerImpl. Even then the session request is made only when OM is enabled in
        // featureManager.
        if (OmSdkState.INSTANCE.isAvailable() && playerView != null && videoPlayer is VDMSPlayerImpl) {
            try {
                if (featureManager.isOMEnabled()) {
                    AdSessionWrapperFactoryRepository.handleAdSessionWrapperRequest(videoPlayer, playerView)
                }
            } catch (e: Exception) {
                (TinyLogger.log(TAG, "error configuringOMSDKonPlayer", e))
            }
        }
    }
}
