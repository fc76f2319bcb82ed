/*
 * Bootstraps the video player SDK in two phases and wires the resulting settings into every player
 * whose view is created. init validates the site and device identifiers, then builds the feature
 * configuration, logging, analytics, ad-event and media-item-provider objects, all sharing one
 * background Handler. When remote configuration finishes loading, sdkConfigListener does the
 * one-time second phase: it starts OMSDK, resolves PAL availability, parses HLS date-range cue
 * prefixes and copies feature values into PlayerSettings and PlayerGlobals.
 * AnalyticsPlayerListener, installed in that phase, then attaches telemetry, OMSDK, Comscore and
 * ad views to each new player, so init must run before config completion and before any player
 * view is created.
 */
package com.dratemex.mobile.client.android.unifiedplayer.ui

import android.app.Application
import android.os.Handler
import android.os.HandlerThread
import android.os.Process
import android.text.TextUtils
import android.view.View
import com.comscore.streaming.StreamingAnalytics
import com.google.gson.Gson
import com.quatador.mobile.ads.yahooaxidmanager.YahooAxidManager
import com.quatador.mobile.ads.yahooaxidmanager.config.YahooAxidConfig
import com.dratemex.mobile.client.android.comscore.ComscoreExtent
import com.dratemex.mobile.client.android.log.RateLimitingLogHandler
import com.dratemex.mobile.client.android.log.TinyLogger
import com.dratemex.mobile.client.android.log.crashmanager.CrashReportingHandler
import com.dratemex.mobile.client.android.log.crashmanager.NoOpCrashReportingHandler
import com.dratemex.mobile.client.android.mediaitemprovider.pal.NoOpLoaderWrapper
import com.dratemex.mobile.client.android.mediaitemprovider.pal.PalLoaderWrapper
import com.dratemex.mobile.client.android.mediaitemprovider.utils.BucketGroup
import com.dratemex.mobile.client.android.om.AdSessionWrapperFactoryRepository
import com.dratemex.mobile.client.android.player.VDMSPlayer
import com.dratemex.mobile.client.android.player.PlayerSettings
import com.dratemex.mobile.client.android.player.ui.PlayerView
import com.dratemex.mobile.client.android.unifiedplayer.ui.PlayerGlobals
import com.dratemex.mobile.client.android.player.OmsdkAwarePlayer
import com.dratemex.mobile.client.android.sapiMediaItemProvider.config.SapiMediaItemProviderConfig
import com.dratemex.mobile.client.android.sapiMediaItemProvider.retrofit.SapiOkHttp
import com.dratemex.mobile.client.android.sapiMediaItemProvider.utils.SapiUtils
import com.dratemex.mobile.client.android.unifiedplayer.OMSDKInitializer
import com.dratemex.mobile.client.android.videoconfig.config.ConfigLoader
import com.dratemex.mobile.client.android.videoconfig.config.FeatureManager
import com.dratemex.mobile.client.android.videoconfig.config.FeatureProvider
import com.dratemex.mobile.client.android.videoconfig.OathVideoConfig
import com.yahoo.mobile.client.android.BCVideoAnalytics
import com.yahoo.mobile.client.android.OathVideoAnalytics
import com.yahoo.mobile.client.android.OathVideoAnalyticsConfig
import com.yahoo.mobile.client.android.OathVideoAnalyticsCopy
import com.yahoo.mobile.client.android.adevtprocessors.AdEventProcessorsInit
import com.yahoo.mobile.client.android.adevtprocessors.processors.VastEventProcessorImpl
import com.yahoo.mobile.client.android.hlslivemidroll.HlsLiveMidrollSingleAdTelemetryProcessorFactory
import com.yahoo.mobile.client.android.pal.RealLoaderWrapper
import com.yahoo.mobile.client.android.yvideosdk.analytics.SnoopyManager
import com.yahoo.mobile.client.share.crashmanager.YCrashManager
import java.util.Locale

object UnifiedPlayerSdk {
    /**
     * Set only inside init's first-time branch; reading it before then throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var oathVideoConfig: OathVideoConfig
    /**
     * init tests whether this has been assigned, so a second init call is blocked even before
     * configuration completes and initialized becomes true.
     */
    internal lateinit var featureManager: FeatureManager
    internal lateinit var featureProvider: FeatureProvider
    private lateinit var snoopyManager: SnoopyManager
    internal lateinit var adEventProcessorsInit: AdEventProcessorsInit
    internal lateinit var context: Application
    /**
     * Becomes true only in sdkConfigListener.onComplete, which makes its second-phase setup run at
     * most once.
     */
    private var initialized: Boolean = false
    internal var configListener: ConfigListener? = null
    /**
     * Stays empty until init has checked both identifiers; logError calls made before then report
     * this empty value.
     */
    var siteId: String = ""
    private val INITIALIZING_MESSAGE = "VideoSDK already initialized, trying to re-init with siteId=%s, devType=%s"
    val sapiMediaItemProviderConfig = SapiMediaItemProviderConfig._instance
    /**
     * Stays the no-op wrapper unless initPal manages to construct the real PAL loader.
     */
    private var palLoaderWrapper: PalLoaderWrapper = NoOpLoaderWrapper()

    /**
     * Property initializers and init blocks run in declaration order, so this runs after
     * sapiMediaItemProviderConfig and palLoaderWrapper are set and before the background thread is
     * started.
     */
    init {
        SapiUtils()
    }

    /**
     * A dedicated thread at background priority, started as soon as the object is first touched;
     * its Handler is shared by every SnoopyManager and by the SAPI config.
     */
    private val backgroundHandler = Handler(HandlerThread("UnifiedPlayerSdk Background", Process.THREAD_PRIORITY_BACKGROUND).apply {
        start()
    }.looper)

    interface ConfigListener

    /**
     * Passed to FeatureProvider in init, so it is invoked by configuration loading rather than by
     * callers of this object.
     */
    val sdkConfigListener = object : ConfigLoader.SdkConfigListener() {
        override fun onComplete() {
            """
                    UnifiedPlayerSdk onCompleted entered. getFeatureManager().isConfigFinished()=
                    {featureManager.isConfigFinished} isInitialized= $initialized
                """.trimIndent()
            // Both checks are needed: the completion callback is ignored until the feature
            // configuration reports it is finished, and the initialized flag stops a repeat
            // callback from redoing the setup.
            if (featureManager.isConfigFinished) {
                if (!initialized) {
                    initialized = true

                    // OMSDK is started first because the om value computed below reads its state.
                    OMSDKInitializer.init(featureManager, context, siteId, OmsdkErrorCallback(UnifiedPlayerSdk))
                    initPal(context)

                    // Assigned after initPal, so the globals receive the real loader whenever PAL
                    // loaded successfully.
                    PlayerGlobals.palLoaderWrapper = palLoaderWrapper

                    // Must run before the PlayerSettings block, which reads the parsed prefixes
                    // this call stores.
                    initializeHlsExtXDateRangeCuePrefixes()

                    // The order of the two checks matters, because the enabled check overrides the
                    // initialized one. If OMSDK is initialized but not enabled, om is 2; if it is
                    // enabled, om is 1 whatever its initialized state; if neither holds, om stays
                    // 0.
                    var om = 0
                    if (OMSDKInitializer.isOMInit) {
                        om = 2
                    }
                    if (OMSDKInitializer.isEnabled()) {
                        om = 1
                    }
                    sapiMediaItemProviderConfig.setOm(om)

                    val configBuilder = OathVideoAnalyticsConfig.builder()
                            .setAppName(siteId)
                            .setHostName(featureManager.logVideoDirectUrl)

                    val analyticsConfig = configBuilder.build()
                    // With no built analytics config, no player event listener is installed, so
                    // players get none of the telemetry, OMSDK or Comscore wiring done in
                    // AnalyticsPlayerListener.
                    if (analyticsConfig == null) {
                        PlayerGlobals.playerEventListener = null
                    } else {
                        PlayerGlobals.playerEventListener = AnalyticsPlayerListener(analyticsConfig)
                    }

                    PlayerSettings.run {
                        hlsExtXDateRangeCuePrefixes = featureManager.parsedHlsExtXDateRangeCuePrefixes
                        surfaceWorkaroundDeviceList = featureManager.surfaceWorkaroundDeviceList
                        hlsManifestProcessingEnabled = featureManager.isHlsManifestProcessingEnabled
                        allowClosedCaptionFakeTrack = featureManager.allowClosedCaptionFakeTrack

                        // Converts the kilobits-per-second feature value to bits per second, for
                        // example 1500 becomes 1500000.
                        wifiMaxBitRate = featureManager.wifiMaxBitrateKbpsForAds * 1000
                        featureManager.meteredNetworkMaxBitrateKbpsForAds
                        // is3gMaxBitRate is derived from the metered-network ad limit;
                        // onPlayerViewCreated passes this value to
                        // setAdMaxBitrate.
                        is3gMaxBitRate = featureManager.meteredNetworkMaxBitrateKbpsForAds * 1000
                        webViewLoadTimeWarnThreshMs = featureManager.warnThresholdForPlaybackRequestMs
                        imaAdVastLoadTimeoutMs = featureManager.imaVastLoadTimeoutMs
                        imaAdMediaLoadTimeoutMs = featureManager.imaMediaLoadTimeoutMs
                    }

                    configListener?.run {
                    }
                }
            }
        }
    }

    /**
     * Reports the PAL state to the SAPI config and loads the PAL wrapper when it is available and enabled.
     */
    private fun initPal(application: Application) {

        System.currentTimeMillis()
        var palClassFound: Boolean = false

        // check if the pal dependency is in the module
        try {
            // Looking up the class by name lets the SDK run without the PAL module; a missing
            // class only leaves palClassFound false.
            Class.forName("com.yahoo.mobile.client.android.pal.RealLoaderWrapper")
            palClassFound = true
        } catch (e: Exception){
        }
        var palHandled: Boolean = false
        if (!palClassFound)
        {
            sapiMediaItemProviderConfig.setPal(0)
            palHandled = true
        }

        // check if turned off in video config
            if (featureManager.isPalAnalyticsEnabled.not()) {
                var palClassPresent: Boolean = false
                try {
                    Class.forName("com.yahoo.mobile.client.android.pal.RealLoaderWrapper")
                    palClassPresent = true
                } catch (e: Exception){
                }
                if (palClassPresent)
                {
                    sapiMediaItemProviderConfig.setPal(2)
                    palHandled = true
                }
            }
        // A handled case ends here, which keeps palLoaderWrapper as the no-op default.
        if (palHandled) {
            return
        }

        // If the constructor throws, no PAL state is set, the no-op wrapper is kept and error code
        // 40 is logged.
        try {
            palLoaderWrapper = RealLoaderWrapper(application)
            sapiMediaItemProviderConfig.setPal(1)
        } catch (e: Exception) {
            logError(siteId, "$e Unable to load PAL", "40")
        } finally {
            System.currentTimeMillis()
        }
    }

    /**
     * Configures OMSDK on the player once OMSDK is initialized and a view is available.
     */
    internal fun onPlayerCreated(player: VDMSPlayer, view: View?) {
        if (!OMSDKInitializer.getConfig().isInitialized()) return
        if (view == null) return

        if (player is OmsdkAwarePlayer) {
            try {
                val omEnabledFlag = OMEnabledFlag(featureManager)
                player.setOMEnabledFlag(omEnabledFlag)
                if (omEnabledFlag.isOMEnabled) {
                    AdSessionWrapperFactoryRepository.handleAdSessionWrapperRequest(player,
                            view)
                }
            } catch (e : Exception) {
                TinyLogger.logger.e("UnifiedPlayerSdk", "error configuringOMSDKonPlayer", e)
            }
        }
    }

    /**
     * Any failure while removing the player's ad session wrapper is logged and swallowed, so
     * player release continues.
     */
    fun removeAdSessionWrapper(player: VDMSPlayer) {
        try {
            AdSessionWrapperFactoryRepository.removeAdSessionWrapper(player)
        } catch (e: Exception) {
            TinyLogger.logger.e("UnifiedPlayerSdk", "OMSDK not provided", e)
        }
    }

    @Throws(IllegalArgumentException::class)
    internal fun init(
            application: Application,
            siteId: String,
            devType: String,
            unifiedPlayerSdkConfigListener: ConfigListener
    ) {
        // Context and listener are replaced on every call, including re-init calls that skip the
        // setup below.
        context = application
        configListener = unifiedPlayerSdkConfigListener
        // devType is checked before siteId, and both errors are appended to the same message
        // buffer. An empty devType throws with code 29 before siteId is looked at, and an empty
        // siteId throws with code 28.
        if (!initialized && !::featureManager.isInitialized) {
            val validationErrorMessage = StringBuffer("Failed to load video with reason: ")
            if (TextUtils.isEmpty(devType)) {
                val errorMessage = validationErrorMessage.append("Invalid devType: ").append(devType)
                        .toString()
                logError(siteId, errorMessage, "29")
                throw IllegalArgumentException(errorMessage)
            }

            if (TextUtils.isEmpty(siteId)) {
                val errorMessage = validationErrorMessage.append("Invalid siteId: ").append(siteId)
                        .toString()
                logError(siteId, errorMessage, "28")
                throw IllegalArgumentException(errorMessage)
            }
            this.siteId = siteId

            // The provider is built first because FeatureManager takes it, and it carries
            // sdkConfigListener so configuration completion can reach the second-phase setup.
            featureProvider = FeatureProvider(context.applicationContext,
                    sdkConfigListener)
            featureManager = FeatureManager(context.applicationContext, featureProvider)
            val logBasePrms = featureManager.tinyRateLimitingLoggerConfig
            // Probing for YCrashManager fails with ClassNotFoundException when the crash manager
            // library is absent; crash reporting then falls back to the no-op handler even if the
            // feature is enabled.
            val hasClassCrashReporting = featureManager.isCrashManagerEnabled && try {
                Class.forName("com.yahoo.mobile.client.share.crashmanager.YCrashManager")
                true
            } catch (e: ClassNotFoundException) {
                false
            }
            // Clearing first leaves the rate-limiting handler as the only entry in the logger
            // configs.
            TinyLogger.configs.clear()
                com.google.android.gms.ads.internal.client.p.d =
                if (hasClassCrashReporting) CrashReportingHandler() else NoOpCrashReportingHandler()
                // The gate is given a lambda, so the crash-manager flag is read whenever the gate
                // evaluates it rather than fixed here.
                TinyLogger.configs.add(RateLimitingLogHandler(logBasePrms,
                        CrashManagerGate { featureManager.isCrashManagerEnabled }))

            oathVideoConfig = OathVideoConfig(context.applicationContext, featureManager)
            oathVideoConfig.initialize(siteId, devType)
            val logVideoRequestBuilder = OathVideoAnalyticsConfig.builder()
                .setAppName(siteId)
                .setHostName(featureManager.logVideoDirectUrl)
            // After this assignment logError can reach SnoopyManager; the validation errors above
            // are logged before it exists.
            snoopyManager = SnoopyManager(logVideoRequestBuilder.build(),
                    backgroundHandler)
            adEventProcessorsInit = AdEventProcessorsInit(
                    context, featureManager,
                    snoopyManager, oathVideoConfig)
            // Depends on featureManager, oathVideoConfig, the background handler and
            // adEventProcessorsInit, all created just above, so these steps cannot be reordered
            // ahead of them.
            sapiMediaItemProviderConfig.init(
                    featureManager,
                    oathVideoConfig,
                    "10.7.0",
                    backgroundHandler,
                    context.applicationContext.packageName,
                    adEventProcessorsInit)

            sapiMediaItemProviderConfig.setImaSapiBreakFactory(adEventProcessorsInit)

            // SapiOkHttp must be initialized before getInstance is asked for its client on the
            // next line.
            SapiOkHttp.init(SapiMediaItemProviderConfig._instance)
            PlayerGlobals.okHttpClient = SapiOkHttp.getInstance().client
            sapiMediaItemProviderConfig.bucketGroup = BucketGroup.PROD
            sapiMediaItemProviderConfig.oathVideoConfig = oathVideoConfig
            YahooAxidManager.INSTANCE.initialize(context, YahooAxidConfig(AxidEventListener()))
        } else {
            String.format(Locale.US, INITIALIZING_MESSAGE,
                    siteId, devType)
        }
    }

    /**
     * Parses the JSON prefix string into a list and stores it on featureManager. Any exception,
     * such as malformed JSON, is logged and nothing is stored by this call.
     */
    private fun initializeHlsExtXDateRangeCuePrefixes() {
        try {
            val hlsExtXDateRangeCuePrefixesJsonString = featureManager.hlsExtXDaterangePrefixes
            val hlsExtXDateRangeCuePrefixes =
                    Gson().fromJson(hlsExtXDateRangeCuePrefixesJsonString,
                            HlsCuePrefixList::class.java).asList()

            featureManager.setParsedHlsExtXDateRangeCuePrefixes(hlsExtXDateRangeCuePrefixes)
            hlsExtXDateRangeCuePrefixes.toString()
        } catch (ex: Exception) {

            TinyLogger.logger.e("UnifiedPlayerSdk", "failed initializeHlsExtXDateRangeCuePrefixes", ex)
        }
    }

    /**
     * The event is tagged V and carries the affected site and the numeric error code. Any
     * exception while logging is caught and dropped, including reading snoopyManager before init
     * has set it, so callers such as init's validation still reach their throw.
     */
    internal fun logError(affectedSiteId: String, reason: String, errorCode: String) {
        try {
            snoopyManager.logWarn(SnoopyManager.ParamBuilder.newInstance()
                    .withParam(SnoopyManager.Params.EVENT_TAG_KEY, "V")
                    .withParam(SnoopyManager.Params.SITE, affectedSiteId), errorCode,
                    reason)
        } catch (e: Exception) {
            e.toString()
        }

    }

    /**
     * Installed as PlayerGlobals.playerEventListener once configuration completes; it keeps the
     * analytics config used for every player it configures.
     */
    class AnalyticsPlayerListener internal constructor(val analyticsConfig: OathVideoAnalyticsConfig) :
            PlayerGlobals.PlayerEventListener {

        override fun onPlayerReleased(player: VDMSPlayer) {
            // The ad session wrapper is only removed when OMSDK is enabled, mirroring the
            // condition under which onPlayerViewCreated configures OMSDK.
            if (!OMSDKInitializer.isEnabled()) return
            removeAdSessionWrapper(player)
        }

        override fun onPlayerViewCreated(player: VDMSPlayer, playerView: PlayerView) {
            // A new SnoopyManager is made for each player view and shared by the analytics
            // listeners added below.
            val snoopyManager =
                    SnoopyManager(analyticsConfig, backgroundHandler)
            // Each listener type is added only if the player has none of that type yet, so a
            // second view creation for the same player adds no duplicates.
            if (player.telemetryListeners.none { it is OathVideoAnalytics }) {
                player.addTelemetryListener(OathVideoAnalytics(analyticsConfig, null, snoopyManager))
            }
            if (player.telemetryListeners.none { it is BCVideoAnalytics }) {
                player.addTelemetryListener(BCVideoAnalytics())
            }
            // The copy listener is added only when the feature turns on analytics through player
            // telemetry.
            if (featureManager.isAnalyticsViaPlayerTelemetry)
                if (player.telemetryListeners.none { it is OathVideoAnalyticsCopy }) {
                    player.addTelemetryListener(OathVideoAnalyticsCopy(analyticsConfig, snoopyManager))
                }

            player.setAdMaxBitrate(PlayerSettings.is3gMaxBitRate)

            val useragent =
                    UserAgent.getUserAgentString(context, oathVideoConfig.devType,
                            featureManager.newSapiUserAgent)

            val vastEventProcessor = VastEventProcessorImpl(context, useragent)
            if (OMSDKInitializer.isEnabled()) {
                UnifiedPlayerSdk.onPlayerCreated(player, playerView)
            }

            // The factory is built only for its effect on the player, and failures are logged so
            // the rest of the setup still runs.
            if (featureProvider.isHLSProcessorEnabled) {
                try {
                    HlsLiveMidrollSingleAdTelemetryProcessorFactory(player,
                            vastEventProcessor)
                } catch (ex: Exception) {
                    TinyLogger.logger.e("UnifiedPlayerSdk", "error initializing HLSProcessor", ex)
                }

            }
            // Throwable is caught, so errors as well as exceptions from building the Comscore
            // objects are logged with code 39 instead of stopping view setup.
            try {
                if (featureManager.isNewComscoreImplEnabled) {
                    val streamingAnalytics = StreamingAnalytics()
                    val comscoreEventListener =
                            ComscoreEventListener(UnifiedPlayerSdk)
                    ComscoreExtent(player, streamingAnalytics, comscoreEventListener)
                }
            } catch (e: Throwable) {
                logError(siteId, "$e Unable to load Comscore analytics", "39")
            }

            // The ad view is attached only when the player view has ads enabled.
            if (playerView.isAdEnabled) {
                player.attachAdView(playerView)
            }
            // Debug overlay setup runs last and takes its on/off state and text from
            // featureManager and oathVideoConfig.
            playerView.initializeOpss(featureManager.isOPSSEnabled )
            playerView.setOPSSPlayerConfigText(featureManager.debugInfo)
            playerView.setOPSSContextConfigText(oathVideoConfig.contextForOpssDebug )
            }
        }
    }
