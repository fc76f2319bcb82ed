/*
 * Initializes the privacy store and the video player stack, and converts selected analytics
 * parameters from strings to numbers. `initialize` first works out a device type from the screen
 * size. If the video SDK manager is not yet enabled, it then configures the unified player
 * manager: feature config, rate-limited logging, video config, analytics, the media item provider,
 * a shared HTTP client and Retrofit service, and the AXID helper. After that it builds the SDK's
 * provider graph and marks the SDK enabled once the feature config reports it is finished. Every
 * call that returns normally ends by registering `analyticsLogger` as the player's analytics
 * listener.
 */
package com.yahoo.rn.video

import android.app.Application
import android.content.Context
import android.content.res.Configuration
import android.text.TextUtils
import android.util.Log

import com.quatador.mobile.ads.yahooaxidmanager.YahooAxidManager
import com.quatador.mobile.ads.yahooaxidmanager.config.YahooAxidConfig
import com.quatador.mobile.privacy.PrivacyApiClient
import com.dratemex.mobile.client.android.mediaitemprovider.utils.BucketGroup
import com.dratemex.mobile.client.android.log.TinyLogger
import com.dratemex.mobile.client.android.log.crashmanager.CrashLogManager
import com.dratemex.mobile.client.android.log.crashmanager.NoOpCrashLogger
import com.dratemex.mobile.client.android.log.crashmanager.YCrashManagerLogger
import com.dratemex.mobile.client.android.player.ui.PlayerRepository
import com.dratemex.mobile.client.android.sapiMediaItemProvider.retrofit.RetrofitClients
import com.dratemex.mobile.client.android.sapiMediaItemProvider.retrofit.SapiMediaItemService
import com.dratemex.mobile.client.android.unifiedplayer.ui.UnifiedPlayerManager
import com.dratemex.mobile.client.android.videoconfig.CookieHeaderProvider
import com.dratemex.mobile.client.android.videoconfig.config.ConfigLoader
import com.dratemex.mobile.client.android.videoconfig.config.FeatureProvider
import com.yahoo.mobile.client.android.VideoAnalyticsConfig
import com.yahoo.mobile.client.android.yvideosdk.YVideoSdkManager
import com.yahoo.mobile.client.android.yvideosdk.analytics.AnalyticsEventDispatcher
import com.yahoo.mobile.client.android.yvideosdk.analytics.SnoopyManager
import com.dratemex.mobile.client.android.sapiMediaItemProvider.adsdelegate.SapiAdsDelegate
import com.dratemex.mobile.client.android.sapiMediaItemProvider.config.SapiMediaItemProviderConfig
import com.google.android.exoplayer2.audio.d
import com.dratemex.mobile.client.android.videoconfig.config.FeatureManager

import java.util.ArrayList
import java.util.LinkedHashMap
import java.util.Locale
import java.util.Objects
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean

import kotlin.text.Regex

/**
 * Privacy SDK and Yahoo video SDK initialisation, plus numeric conversion of analytics params.
 */
object VideoSdkSetup {

    /**
     * Log tag used by every `Log.i` call in this object.
     */
    private const val TAG = "YahooVideoRN"

    /**
     * The same value goes to the player manager as its site id, into the analytics config and into
     * the video config's `lastCountry`, and it appears in the warning texts.
     */
    private const val SITE_ID = "news"

    /** Receives analytics events forwarded from the video player. */
    @Volatile
    var analyticsCallback: SdkEventForwarder? = null

    var pendingState: Any? = null

    // ── Analytics numeric parsing ──

    val numericParamKeys = setOf(
        "yWatchedTime", "yVideoWatchedTimeWithAudio", "video_duration",
        "video_current_time", "video_percent", "yVideoPosition",
    )

    /**
     * Used with `matches`, so the whole string must fit: an optional minus and at least one digit.
     * "+5", " 5" and "" do not match.
     */
    val INTEGER_PATTERN = Regex("-?[0-9]+")

    /**
     * Needs digits on both sides of the dot, so "1.", ".5" and "1e3" match neither pattern and
     * stay strings.
     */
    val DECIMAL_PATTERN = Regex("-?[0-9]+\\.[0-9]+")

    /** Converts the values of [numericParamKeys] to numbers where they parse; other values stay strings. */
    fun convertNumericParams(params: LinkedHashMap<String, String>): LinkedHashMap<String, Any> {
        // Presized to the input; `LinkedHashMap` keeps the caller's key order in the result.
        val result = LinkedHashMap<String, Any>(params.size)
        for ((key, value) in params) {
            // Only listed keys are candidates. For example, "video_percent"="42" becomes Long 42,
            // "yVideoPosition"="12.50" becomes Double 12.5, "video_duration"="abc" stays "abc",
            // and "title"="42" stays the string "42".
            val converted: Any = if (key in numericParamKeys) {
                when {
                    // A digit string outside the Long range, such as 20 nines, fails
                    // `toLongOrNull` and falls back to the original string instead of throwing.
                    value.matches(INTEGER_PATTERN) -> value.toLongOrNull() ?: value
                    value.matches(DECIMAL_PATTERN) -> {
                        val d = value.toDouble()
                        // A decimal with hundreds of integer digits parses to Infinity, so the
                        // finite check keeps such values as their original string.
                        if (d.isFinite()) d else value
                    }
                    else -> value
                }
            } else {
                value
            }
            // Source keys are unique, so each key is written exactly once and the result has the
            // same size as the input.
            result[key] = converted
        }
        return result
    }

    /** Default GA4 params. */
    val defaultParams: Map<String, String> = mapOf(
        "yPropertySection" to "yahoo_news_app",
        "yPlayerLocation" to "onProp",
    )

    val initialized = AtomicBoolean(false)

    /**
     * Initialise the Privacy SDK and the Yahoo video SDK.
     *
     * @param context App context (passed to Privacy + VideoSDK init).
     */
    fun initialize(context: Context) {
        // The cast throws ClassCastException if the application context is not an `Application`.
        val applicationContext = context.applicationContext as Application
        // Masks `screenLayout` down to its size bits; the infix `and` binds tighter than `>=`.
        // LARGE and XLARGE give "tablet-app", while SMALL, NORMAL and UNDEFINED give
        // "smartphone-app".
        val devType = if (applicationContext.resources.configuration.screenLayout
                and Configuration.SCREENLAYOUT_SIZE_MASK >= Configuration.SCREENLAYOUT_SIZE_LARGE
        ) "tablet-app" else "smartphone-app"

        // Privacy SDK — consent context.
        PrivacyApiClient.executorHolder.getPrivacyStore(applicationContext)
        Log.i(TAG, "Privacy SDK initialised (device consent context)")

        Log.i(TAG, "Initialising Yahoo video SDK (site=$SITE_ID, device=$devType)")
        // The singleton's `enabled` flag gates the whole setup; once it is true, later calls only
        // log a warning and re-register the analytics listener.
        val videoSdk = YVideoSdkManager.INSTANCE
        // Stored on the player manager before any of its initialization steps run.
        val configListener = SdkConfigListener()
        if (!videoSdk.enabled) {
            val playerSdk = UnifiedPlayerManager
            com.quatador.mobile.ads.sponsoredmoments.utils.SMLog.i("UnifiedPlayerSdk", "init called")
            playerSdk.context = applicationContext
            playerSdk.configListener = configListener
            // When the player manager is already initialized, only the repository release settings
            // change. The provider graph below is still rebuilt either way.
            if (!playerSdk.initialized) {
                // One buffer serves both checks; whichever check fails throws, so the buffer is
                // appended to at most once.
                val reasonBuffer = StringBuffer("Failed to load video with reason: ")
                if (TextUtils.isEmpty(devType)) {
                    val reason = reasonBuffer.append("Invalid devType: ").append(devType).toString()
                    playerSdk.logWarningToSnoopy(SITE_ID, reason, "29")
                    throw IllegalArgumentException(reason)
                }
                if (TextUtils.isEmpty(SITE_ID)) {
                    val reason = reasonBuffer.append("Invalid siteId: news").toString()
                    playerSdk.logWarningToSnoopy(SITE_ID, reason, "28")
                    throw IllegalArgumentException(reason)
                }
                // Must be set before the config objects below are built from the player manager.
                playerSdk.siteId = SITE_ID

                // Feature configuration
                val featureProvider = FeatureProvider(
                    playerSdk.getContext().applicationContext,
                    playerSdk.audioCallback as ConfigLoader.SdkConfigListener,
                )
                // The feature manager built next wraps this provider. Later steps read the logger
                // config, the crash manager switch and the analytics host from it.
                playerSdk.videoConfigProvider = featureProvider
                playerSdk.featureManager = FeatureManager(playerSdk.getContext().applicationContext, featureProvider)

                // Rate-limited logging, backed by the crash manager when it is available
                val tinyLogger = TinyLogger
                val loggerConfig = playerSdk.featureManager.tinyRateLimitingLoggerConfig
                // The crash manager is used only when the feature is on and its class is present
                // at runtime. The `Class.forName` probe turns a missing class into false instead
                // of a failure.
                val useCrashManager = if (playerSdk.featureManager.isCrashManagerEnabled()) {
                    try {
                        Class.forName("com.yahoo.mobile.client.share.crashmanager.YCrashManager")
                        true
                    } catch (e: ClassNotFoundException) {
                        false
                    }
                } else {
                    false
                }
                val crashManagerQuery = com.dratemex.mobile.client.android.unifiedplayer.ui.LazyFactoryFunction(playerSdk, 0)
                // Cleared before the single add below, so running this branch again leaves exactly
                // one throttled logger registered.
                tinyLogger.configs.clear()
                // Set before the throttled logger is added, so the listener choice is already in
                // place when that logger is registered.
                CrashLogManager.defaultListener = if (useCrashManager) {
                    YCrashManagerLogger()
                } else {
                    NoOpCrashLogger()
                }
                val crashManagerCheck = com.dratemex.mobile.client.android.unifiedplayer.ui.CrashReportingLogger(crashManagerQuery)
                val tinyLoggerListener = com.dratemex.mobile.client.android.log.ThrottledLogger(loggerConfig, crashManagerCheck)
                tinyLogger.configs.add(tinyLoggerListener)

                // Video config
                playerSdk.oathVideoConfig = CookieHeaderProvider(
                    playerSdk.getContext().applicationContext,
                    playerSdk.featureManager,
                )
                // Read back from the player manager so the fields are set on the instance it
                // holds.
                val videoConfig = playerSdk.oathVideoConfig
                videoConfig.lastCountry = SITE_ID
                // The client type is set only for a non-empty device type.
                if (devType.isNotEmpty()) {
                    videoConfig.clientType = devType
                }

                // Snoopy analytics
                // A null host aborts the whole setup with an exception, before any analytics or
                // media item provider wiring happens.
                val logVideoDirectUrl = playerSdk.featureManager.logVideoDirectUrl
                    ?: throw NullPointerException("Null hostName")
                // The site id and the non-null host from the feature manager feed the analytics
                // dispatcher, which the new analytics manager wraps.
                val snoopyParams = VideoAnalyticsConfig(SITE_ID, logVideoDirectUrl)
                playerSdk.snoopyManager = SnoopyManager(AnalyticsEventDispatcher(snoopyParams))

                val adEventProcessorsInit = android.support.v4.media.session.s()
                adEventProcessorsInit.a_6 = playerSdk.featureManager
                adEventProcessorsInit.b = playerSdk.snoopyManager
                adEventProcessorsInit.c_2 = playerSdk.oathVideoConfig
                // This same object is passed to `providerConfig.init` and set as
                // `imaSapiBreakFactory` below, so its three fields must be filled first.
                playerSdk.mediaSession = adEventProcessorsInit
                // The ad event processors' BATS output, which every SAPI ads delegate reads.
                SapiAdsDelegate.batsEventProcessor = d(playerSdk.snoopyManager)

                // Media item provider
                playerSdk.providerConfig.init(
                    playerSdk.featureManager,
                    playerSdk.oathVideoConfig,
                    "11.20.1",
                    playerSdk.backgroundHandler,
                    playerSdk.getContext().applicationContext.packageName,
                    adEventProcessorsInit,
                )
                playerSdk.providerConfig.imaSapiBreakFactory = adEventProcessorsInit

                // SAPI HTTP client and Retrofit service, created once
                val sapiLock = RetrofitClients.cache
                // Read outside the lock, then used inside it for the interceptor and the connect
                // timeout.
                val sapiConfig = SapiMediaItemProviderConfig._instance
                // Locking on the shared cache, with the null check inside the lock, means
                // concurrent callers create the OkHttp client and Retrofit service at most once.
                synchronized(sapiLock) {
                    if (RetrofitClients.okHttpClient == null) {
                        val clientBuilder = okhttp3.OkHttpClient.Builder()
                        clientBuilder.addInterceptor(com.dratemex.mobile.client.android.sapiMediaItemProvider.retrofit.SapiUserAgentInterceptor(sapiConfig))
                        clientBuilder.connectTimeout(sapiConfig.getOkHttpClientConnectionTimeoutMs(), TimeUnit.MILLISECONDS)
                        // The read timeout is fixed at 30 seconds, while the connect timeout comes
                        // from the provider config.
                        clientBuilder.readTimeout(30000L, TimeUnit.MILLISECONDS)
                        RetrofitClients.okHttpClient = clientBuilder.build()
                        val retrofitBuilder = retrofit2.Retrofit.Builder()
                        retrofitBuilder.baseUrl("https://placeholder.com/")
                        // Retrofit runs its callbacks on this cached pool, not on the main thread.
                        val executor = Executors.newCachedThreadPool()
                        Objects.requireNonNull(executor, "executor == null")
                        retrofitBuilder.callbackExecutor(executor)
                        val gsonConverter = retrofit2.converter.gson.GsonConverterFactory.create(com.google.gson.Gson())
                        retrofitBuilder.addConverterFactory(gsonConverter)
                        val client = RetrofitClients.okHttpClient
                        Objects.requireNonNull(client, "client == null")
                        // After the `requireNonNull` check just above, the non-null assertion
                        // cannot fail.
                        retrofitBuilder.client(client!!)
                        RetrofitClients.retrofitService = retrofitBuilder.build()
                            .create(SapiMediaItemService::class.java)
                    }
                }
                // Throws only if the synchronized block above left the shared client unset.
                val sapiClient = RetrofitClients.okHttpClient
                    ?: throw IllegalArgumentException("SapiOkHttp.init() must be called before accessing client")
                // The player repository shares the same OkHttp client as the SAPI Retrofit
                // service.
                PlayerRepository.instance.httpClient = sapiClient
                // The provider is pinned to the production bucket group.
                playerSdk.providerConfig.bucketGroup = BucketGroup.PROD
                playerSdk.providerConfig.oathVideoConfig = playerSdk.oathVideoConfig

                // AXID manager
                val axidConfig = com.quatador.mobile.ads.yahooaxidmanager.config.AxidRequestConfig(
                    ArrayList<String>(),
                    com.google.android.gms.measurement.internal.u(11),
                    com.google.android.gms.measurement.internal.v(11),
                    com.google.android.gms.measurement.internal.w(11),
                    com.google.android.gms.measurement.internal.x(11),
                )
                // Uses the player manager's context, which was set to the application context at
                // the start of setup.
                com.quatador.mobile.ads.yahooaxidmanager.YahooAxidHelper.initialize(playerSdk.getContext(), axidConfig)
            } else {
                // Reached only when the player manager was already initialized but the video SDK
                // was not enabled.
                Log.i(TAG, "Yahoo video SDK setup complete")
                PlayerRepository.instance.restoreEnabled = false
                // With restore turned off, the repository's release delay is set to 500 ms.
                PlayerRepository.instance.releaseDelayMs = 500L
                com.quatador.mobile.ads.sponsoredmoments.utils.SMLog.w(
                    "UnifiedPlayerSdk",
                    String.format(
                        Locale.US,
                        "VideoSDK already initialized, trying to re-init with siteId=%s, devType=%s",
                        SITE_ID,
                        devType,
                    ),
                )
            }

            // Video SDK component graph
            val sdkModule = com.facebook.imagepipeline.memory.r(videoSdk, applicationContext)
            // Built from the SDK manager's callback; most providers below use it as their config
            // module.
            val configModule = com.facebook.fresco.animation.bitmap.wrapper.a(YVideoSdkManager.sdkCallback)
            val component = com.yahoo.mobile.client.android.event.VideoSdkComponent()
            // `DoubleCheck.provider` memoizes the factory, so the context object is created once
            // and shared by the providers that take it as input.
            val contextProvider = dagger.internal.DoubleCheck.provider<Any>(com.yahoo.mobile.client.android.yvideosdk.modules.AppContextFactory(sdkModule, 0))
            // Kept on the component because the providers below read `component.a` as their input.
            component.a = contextProvider
            component.b_4 = dagger.internal.DoubleCheck.provider<Any>(com.yahoo.mobile.client.android.yvideosdk.modules.SdkProviderFactory(configModule, contextProvider, 0))
            dagger.internal.DoubleCheck.provider<Any>(
                com.yahoo.mobile.client.android.yvideosdk.modules.SdkProviderFactory(configModule, component.a as dagger.internal.Provider<*>, 1),
            )
            val secondProvider = dagger.internal.DoubleCheck.provider<Any>(com.yahoo.mobile.client.android.yvideosdk.modules.AppContextFactory(sdkModule, 2))
            dagger.internal.DoubleCheck.provider<Any>(com.yahoo.mobile.client.android.yvideosdk.modules.SdkProviderFactory(configModule, secondProvider, 2))
            dagger.internal.DoubleCheck.provider<Any>(com.yahoo.mobile.client.android.yvideosdk.modules.ProviderFactory(configModule, 1))
            dagger.internal.DoubleCheck.provider<Any>(
                com.yahoo.mobile.client.android.yvideosdk.modules.SdkProviderFactory(sdkModule, component.a as dagger.internal.Provider<*>, 3),
            )
            dagger.internal.DoubleCheck.provider<Any>(com.yahoo.mobile.client.android.yvideosdk.modules.AppContextFactory(sdkModule, 1))
            dagger.internal.DoubleCheck.provider<Any>(com.yahoo.mobile.client.android.yvideosdk.ProvidedObjectFactory())
            dagger.internal.DoubleCheck.provider<Any>(com.yahoo.mobile.client.android.yvideosdk.modules.ProviderFactory(configModule, 0))
            // The component is attached to the SDK manager, and the enable check below reads `b_4`
            // back through it.
            videoSdk.b = component

            // A second pair of emptiness checks runs after the graph is built, whichever branch
            // was taken above.
            val reasonBuffer = StringBuffer("Failed to load video with reason: ")
            if (TextUtils.isEmpty(devType)) {
                val reason = reasonBuffer.append("Invalid devType: 1174").toString()
                UnifiedPlayerManager.logWarningToSnoopy(SITE_ID, reason, "29")
                throw IllegalArgumentException(reason)
            }
            if (TextUtils.isEmpty(SITE_ID)) {
                val reason = reasonBuffer.append("Invalid siteId: news").toString()
                UnifiedPlayerManager.logWarningToSnoopy(SITE_ID, reason, "28")
                throw IllegalArgumentException(reason)
            }
            // `b_4` must yield a FeatureManager or the cast throws. If the config is not finished
            // yet, `enabled` stays false and the next `initialize` call runs the whole setup
            // again.
            if (((videoSdk.b.b_4 as dagger.internal.Provider<*>).get() as FeatureManager).isConfigFinished()) {
                videoSdk.enabled = true
            }
        } else {
            // Reached when the SDK is already enabled; nothing is rebuilt, only a warning is
            // logged.
            com.quatador.mobile.ads.sponsoredmoments.utils.SMLog.w(
                YVideoSdkManager.TAG,
                "VideoSDK already initialized, trying to re-init with siteId=news, yvapId=1174, devType=$devType",
            )
        }

        // GA4 analytics — register the forwarder as the player's analytics listener.
        UnifiedPlayerManager.reactVideoView = analyticsLogger
        // Registration happens on every call that gets this far, including repeat calls after
        // setup.
        Log.i(TAG, "Yahoo video SDK GA4 analytics logger registered")
    }

    /**
     * Created when the object is first initialized, so it already exists by the time `initialize`
     * assigns it to the player manager.
     */
    val analyticsLogger = AnalyticsForwarder()
}
