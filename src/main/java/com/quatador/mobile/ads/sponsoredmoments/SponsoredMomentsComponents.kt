/*
 * Builds the SDK's shared objects once, as the companion's single instance, and wires them
 * together through constructors: adConfig feeds the analytics logger, one axidProxy and one
 * adRequestUtils go into both the GAM and Taboola helpers, and the fetcher combines the analytics,
 * GAM, prebid and ads-service helpers. Properties initialize in declaration order, so each one a
 * later constructor uses is declared above it. The json here is the decoder AdConfigLoader uses
 * for remote config blocks.
 */
package com.quatador.mobile.ads.sponsoredmoments

import com.google.android.gms.measurement.internal.b0
import com.google.android.gms.measurement.internal.c0
import com.google.android.gms.measurement.internal.z
import com.google.common.reflect.v
import com.quatador.mobile.ads.sponsoredmoments.adsServiceAdapter.AdsServiceFetcher
import com.quatador.mobile.ads.sponsoredmoments.adsServiceAdapter.gam.utils.PrebidInitializer
import com.quatador.mobile.ads.sponsoredmoments.adsServiceAdapter.gam.utils.GAMUtils
import com.quatador.mobile.ads.sponsoredmoments.adsServiceAdapter.taboola.utils.TaboolaUtils
import com.quatador.mobile.ads.sponsoredmoments.analytics.AnalyticsV2
import com.quatador.mobile.ads.sponsoredmoments.analytics.OtelAnalyticsLogger
import com.quatador.mobile.ads.sponsoredmoments.config.AdPlacementConfigManager
import com.quatador.mobile.ads.sponsoredmoments.fetcher.AdFetcher
import com.quatador.mobile.ads.sponsoredmoments.manager.AdUnitConfigManager
import com.quatador.mobile.ads.sponsoredmoments.manager.SMAdManager
import com.quatador.mobile.ads.sponsoredmoments.prefetch.MetricsCache
import com.quatador.mobile.ads.sponsoredmoments.prefetch.PrefetchSelectionConfig
import com.quatador.mobile.ads.sponsoredmoments.privacy.MeasurementConsentChecker
import com.quatador.mobile.ads.sponsoredmoments.utils.AdRequestUtils
import com.quatador.mobile.ads.sponsoredmoments.utils.AxidRequestNotifier
import kotlinx.coroutines.Dispatchers
import kotlinx.serialization.json.Json

/**
 * Manual dependency injection container
 * Provides shared instances of dependencies used throughout the SDK
 */
class SponsoredMomentsComponents(factory: b0) {
    val factory = factory
    var adUnitConfigManager: AdUnitConfigManager? = null
    /**
     * ignoreUnknownKeys lets remote config objects carry fields the models lack without failing
     * the decode.
     */
    val json = Json { ignoreUnknownKeys = true }
    var placementConfigManager: AdPlacementConfigManager? = null
    val adManager: SMAdManager = SMAdManager()
    /**
     * Must be declared before analyticsTracker, whose constructor takes it.
     */
    val adConfig: AdConfigLoader = AdConfigLoader()
    val timeProvider: com.google.android.exoplayer2.source.hls.k = com.google.android.exoplayer2.source.hls.k(12)
    val analyticsTracker: OtelAnalyticsLogger =
        OtelAnalyticsLogger(adConfig, c0(7), timeProvider)
    val analyticsReporter: AnalyticsV2 = AnalyticsV2(timeProvider)
    val prebidUtils: PrebidInitializer = PrebidInitializer()
    val adsServiceFetcher = AdsServiceFetcher(0)
    val axidProxy = z(7)
    val ioDispatcher = Dispatchers.IO
    /**
     * Main.immediate runs work at once when already on the main thread instead of posting it;
     * mainDispatcherDelegate below is the plain Main dispatcher.
     */
    val mainDispatcher = Dispatchers.Main.immediate
    val mainDispatcherDelegate = Dispatchers.Main
    val adRequestUtils: AdRequestUtils = AdRequestUtils(
        ioDispatcher,
        mainDispatcher,
        analyticsTracker
    )
    /**
     * Taboola helpers run on Dispatchers.Default while the GAM helpers get the IO dispatcher; both
     * share the same axidProxy and adRequestUtils.
     */
    val taboolaUtils: TaboolaUtils = TaboolaUtils(axidProxy, adRequestUtils, Dispatchers.Default)
    val gamUtils: GAMUtils = GAMUtils(axidProxy, adRequestUtils, ioDispatcher)
    val fetcher: AdFetcher = AdFetcher(
        analyticsTracker,
        gamUtils,
        prebidUtils,
        adsServiceFetcher,
        adRequestUtils
    )
    val privacyManager: MeasurementConsentChecker = MeasurementConsentChecker()
    /** The consent set-up that the manager's setup runs is the privacy manager's. */
    val consentManager: MeasurementConsentChecker
        get() = privacyManager
    val requestNotifier: AxidRequestNotifier = AxidRequestNotifier()
    /**
     * Reuses an existing YahooAxidManagerInitializer.INSTANCE when one is set, and only builds a
     * new one otherwise.
     */
    val yamInitializer: YahooAxidManagerInitializer = YahooAxidManagerInitializer.INSTANCE ?: YahooAxidManagerInitializer()
    @JvmField val adMetaParser: v = v(20)
    @JvmField
    val moduleFactory = com.google.firebase.inappmessaging.display.internal.injection.modules.e(20)
    /**
     * One MetricsCache is passed both to the logger and to its PrefetchSelectionConfig, so both
     * work on the same history.
     */
    val logger: com.datadog.trace.logger.c = MetricsCache().let { historyTracker ->
        com.datadog.trace.logger.c(
            historyTracker,
            PrefetchSelectionConfig(historyTracker)
        )
    }
    /** The SDK's settings: the config the ad manager was set up with (all switches off before that). */
    val settings: com.quatador.mobile.ads.sponsoredmoments.config.AdConfig
        get() = adManager.config ?: com.quatador.mobile.ads.sponsoredmoments.config.AdConfig()
    val renderTracker = com.quatador.mobile.ads.sponsoredmoments.analytics.GamRenderTracker()
    companion object {
        // Singleton instance
        @JvmField
        val instance = SponsoredMomentsComponents(b0(7))

        @JvmStatic
        fun getInstance(): SponsoredMomentsComponents = instance
    }
}
