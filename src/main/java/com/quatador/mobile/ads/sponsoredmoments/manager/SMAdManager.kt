package com.quatador.mobile.ads.sponsoredmoments.manager

import android.content.Context
import android.content.res.Configuration
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.util.Log
import com.quatador.mobile.ads.sponsoredmoments.SponsoredMomentsComponents
import com.quatador.mobile.ads.sponsoredmoments.admeta.models.ArticleAdMeta
import com.quatador.mobile.ads.sponsoredmoments.admeta.models.RemoteConfigAdBlockList
import com.quatador.mobile.ads.sponsoredmoments.adshield.AdShieldRecoveryManager
import com.quatador.mobile.ads.sponsoredmoments.adshield.initAdShieldRecovery
import com.quatador.mobile.ads.sponsoredmoments.config.AdPlacementConfigManager
import com.quatador.mobile.ads.sponsoredmoments.config.AppProvidedConfigProvider
import com.quatador.mobile.ads.sponsoredmoments.config.ConfigPrioritizingStrategy
import com.quatador.mobile.ads.sponsoredmoments.config.RemoteConfigProvider
import com.quatador.mobile.ads.sponsoredmoments.config.AdUnitConfig
import com.quatador.mobile.ads.sponsoredmoments.config.SMAdUnitConfig
import com.quatador.mobile.ads.sponsoredmoments.config.SMAdUnitConfig.SMAdUnitFormat
import com.quatador.mobile.ads.sponsoredmoments.config.SMAdUnitConfig.SMAdUnitTemplate
import com.quatador.mobile.ads.sponsoredmoments.config.AdConfig
import com.quatador.mobile.ads.sponsoredmoments.config.PlacementConfig
import com.quatador.mobile.ads.sponsoredmoments.ConfigListenerTarget
import com.quatador.mobile.ads.sponsoredmoments.AdConfigLoader
import com.quatador.mobile.ads.sponsoredmoments.models.AdPlacementConfig
import com.quatador.mobile.ads.sponsoredmoments.fetcher.AdFetcher
import com.quatador.mobile.ads.sponsoredmoments.fetcher.AdsFetcher
import com.quatador.mobile.ads.sponsoredmoments.utils.AdUtils
import com.quatador.mobile.ads.sponsoredmoments.models.AdUnitConfig as ModelAdUnitConfig
import java.util.HashMap
import java.util.HashSet
import java.util.concurrent.atomic.AtomicBoolean

class SMAdManager : ConfigListenerTarget {
    @JvmField
    var context: Context? = null
    @JvmField
    var adFetcher: AdFetcher? = null
    @JvmField
    var config: AdConfig? = null
    @JvmField
    var configManager: AdConfigLoader? = null
    @JvmField
    var isConfigured = false
    @JvmField
    var customParams: HashMap<String?, Any?>? = null

    /**
     * Logs the SDK version together with the enabled feature flags.
     */
    fun logSdkInfo() {
        val params = HashMap<String, String>()
        val features = ArrayList<String>()
        if (isTabletLayoutEnabled) {
            features.add("largeCard")
        }
        val featureString: String?
        if (features.size > 0) {
            var joined = String()
            val iterator = features.listIterator()
            while (iterator.hasNext()) {
                var feature = iterator.next()
                val builder = StringBuilder(joined)
                if (iterator.hasNext()) {
                    feature = "$feature,"
                }
                joined = builder.append(feature).toString()
            }
            params["pl1"] = joined
            featureString = joined
        } else {
            featureString = null
        }
        Log.i(
            "g",
            "SM SDK version: 12.37.0, Features enabled: " +
                (if (featureString == null || featureString.length <= 0) "no features enabled" else featureString)
        )
    }

    /** The application context that the manager was set up with (null before setup). */
    val appContext: Context?
        get() = context?.applicationContext ?: context

    fun getContext(): Context? = context

    /** Whether the manager has a config (the loaders' "is the SDK set up" check). */
    fun isConfigEnabled(): Boolean = isConfigured && config != null

    /** Whether the remote config switches the unified signals service (USS) on. */
    fun isUssEnabled(): Boolean = isConfigured && configManager?.unifiedSignalsEnabled == true

    /** The app's package name, as the ad requests name the app. */
    val bundleId: String?
        get() = appContext?.packageName

    /** The site that the app's config names; empty when none. */
    fun getAppSite(): String = config?.siteId ?: ""

    /** The space id that the app's config names; empty when none. */
    fun getSpaceId(): String = config?.spaceId ?: ""

    /** The experiment buckets (the config's group ids) that analytics events carry. */
    fun getBucketIds(): List<String> = groupIds?.filterNotNull() ?: emptyList()

    /** The remote config has been read: the features it switches are logged with the version. */
    override fun onDomainConfigLoaded() {
        logSdkInfo()
    }

    fun setupWithConfig2(context: Context?, otConfig: AdConfig) {
        if (context == null) {
            throw IllegalArgumentException("SMAdManagerConfig cannot be null")
        }

        // Context, config and customParams are written together under the manager lock so readers
        // holding the same lock never see isConfigured true without a config.
        synchronized(this) {
            this.context = context
            isConfigured = true
            config = otConfig
            // Keep a copy of the custom params
            val copy = HashMap<String?, Any?>(otConfig.customParams)
            // An empty map is not stored, so customParams keeps its previous value (null on first
            // setup) rather than becoming an empty map.
            if (!copy.isEmpty()) this.customParams = copy
        }

        // With measurement consent AdShield recovery is started, without it recovery is turned
        // off. The catch lets setup continue when the AdShield classes are absent at runtime.
        try {
            val components = SponsoredMomentsComponents.getInstance()
            val isMeasurementConsentGranted =
                components.privacyManager.isMeasurementConsentGranted(context)

            if (isMeasurementConsentGranted) {
                initAdShieldRecovery(context)
            } else {
                Log.d("g", "AdShield recovery not started: measurement consent not granted")
                AdShieldRecoveryManager.disableRecovery()
            }
        } catch (e: NoClassDefFoundError) {
            // AdShield class not found; skip AdShield integration
            Log.w("g", "AdShield SDK not on classpath; skipping AdShield recovery setup", e)
        }

        val components = SponsoredMomentsComponents.getInstance()
        val useAdManager = otConfig.useAdManager
        val ads = if (useAdManager) components.adManager else null
        val adConfig = components.adConfig
        // adConfig is initialized before configManager and adFetcher are read from the components,
        // so both see an initialized loader.
        adConfig.initAdConfig(context, ads)
        AdUnitConfigHelper(context)

        configManager = components.adConfig
        adFetcher = AdFetcher.getInstance()

        // Get ad unit counts
        val currentConfig = config!!
        val adUnitCounts = currentConfig.adUnitCounts

        // Add default ad unit if not already present
        if (!adUnitCounts.containsKey(currentConfig.defaultAdUnit)) {
            adUnitCounts[config!!.defaultAdUnit] = 1
        }
        // Setup ad fetcher
        adFetcher!!.setup(this.context, adUnitCounts, config!!.adFetcherConfig)

        if (otConfig.prefetchEnabled) {
            components.consentManager.initConsent(
                context,
                components.analyticsTracker,
                components.analyticsReporter
            )
        }

        // The parser wiring below runs only when testMode is on; getRemoteAdUnit depends on it and
        // returns null otherwise.
        if (otConfig.testMode) {
            val c = context
            // Initialize configuration managers
            components.adUnitConfigManager = AdUnitConfigManager(c)
            components.placementConfigManager = AdPlacementConfigManager(c)

            // Initialize the ad meta parser with the custom signals and config managers
            val adMetaParser = components.adMetaParser
            // Signals are copied into the parser here; reloadConfigs compares against this copy to
            // decide whether providers must be re-queried.
            adMetaParser.b_4 = getInstance().customSignals

            val configAdUnit = components.adUnitConfigManager
            val configPlacement = components.placementConfigManager

            adMetaParser.c_2 = configAdUnit
            adMetaParser.d_2 = configPlacement

            val configPrioritizingStrategy =
                components.adManager.getPrioritizingStrategy()!!.configProviderPriorities

            // This checks the test mode of the shared manager instance, which can differ from the
            // otConfig passed in if this object is not that instance.
            if (components.adManager.getTestMode()) {
                adMetaParser.x(
                    RemoteConfigProvider(c),
                    configPrioritizingStrategy.firebaseConfigPriority
                )
                adMetaParser.x(
                    RemoteConfigProvider(components.adConfig),
                    configPrioritizingStrategy.yConfigPriority
                )
            }

            // The condition is evaluated on a null argument, so TextUtils.isEmpty returns true and
            // the app provided provider is never added.
            if (!TextUtils.isEmpty(null)) {
                val appConfigPriority =
                    components.adManager.getPrioritizingStrategy()!!.configProviderPriorities.appProvidedConfigPriority
                components.adMetaParser.x(AppProvidedConfigProvider(), appConfigPriority)
            }
        }

        components.yamInitializer.initializedYAMForAllModes(this.context!!, false)

        if (otConfig.isTaboolaEnabled) {
            components.taboolaUtils.initTaboola()
        }

        // Prefetch starts only after the fetcher was set up above and YAM was initialized.
        adFetcher!!.prefetch()
        if (!otConfig.useAdManager) logSdkInfo()

        // Initialize ACookie when no cached value is present
        val currentContext = this.context!!.applicationContext
        // The cookie provider is started only when no cached value is stored; a non-blank cache
        // skips it entirely.
        if (com.quatador.mobile.ads.sponsoredmoments.utils.cachedParam.isBlank()) {
            try {
                // currentContext comes from a non-null applicationContext call, so the fallback to
                // the shared instance applies only if that returns null.
                val contextToUse = currentContext ?: getInstance().context
                if (contextToUse != null) {
                    com.evnolin.mobile.acookieprovider.ACookieProvider.getInstance(contextToUse).getCookieAsync { }
                }
            } catch (e: Exception) {
                // A failure here is logged and swallowed so setup still finishes.
                Log.e(com.quatador.mobile.ads.sponsoredmoments.utils.logTag, "initACookie failed with Exception: " + Log.getStackTraceString(e))
            }
        }

        // Process events that were logged before the SDK was initialized
        SponsoredMomentsComponents.getInstance().analyticsTracker.processPendingEvents()

        // Runs once per process, on the main thread
        if (sInitialized.compareAndSet(false, true)) {
            val initRunnable = Runnable {
                SMWebView.resetForNewConfiguration()
                SM_WebView.resetStaticAdsInitialization()
            }
            // The reset must run on the main thread; off the main looper it is posted and finishes
            // after this method has returned.
            if (Looper.myLooper() == Looper.getMainLooper()) {
                initRunnable.run()
            } else {
                Handler(Looper.getMainLooper()).post(initRunnable)
            }
        }
    }

    // Reloads the configs cached in the ad meta parser
    fun reloadConfigs() {
        // only re-load configs if the custom signals have changed
        val c = SponsoredMomentsComponents.getInstance()
        val metaParser = c.adMetaParser
        val newSignals = customSignals
        // update customSignals if needed
        if (newSignals != metaParser.b_4) {
            metaParser.b_4 = newSignals

            // reload adunitconfigs
            metaParser.c_2?.let { adUnitConfigManager ->
                val configMap = mutableMapOf<String, ModelAdUnitConfig>()

                // Re-query all providers with new custom signals
                for (provider in adUnitConfigManager.getProviders()) {
                    // Each provider's placement list is cleared before reloading, so a failing
                    // provider ends up empty rather than stale.
                    provider.getAdUnitPlacements().clear()
                    try {
                        val response = provider.loadAdUnitConfig()
                        response?.configs?.forEach { config ->
                            if (config.adUnitId != null && !configMap.containsKey(config.adUnitId)) {
                                configMap[config.adUnitId!!] = config
                            }
                        }
                    } catch (e: Exception) {
                        Log.e("AdUnitConfigManager", "Failed to reload config from provider ${provider.getProviderName()}, skipping", e)
                    }
                }

                // Clear and update cache
                adUnitConfigManager.cachedConfigs.clear()
                configMap.values.forEach { config ->
                    adUnitConfigManager.cacheAdUnitConfig(config)
                }
            }

            // reload placementConfigs
            metaParser.d_2?.let { adPlacementConfigManager ->
                val configList = mutableListOf<AdPlacementConfig>()

                // Re-query all providers with new custom signals
                for (provider in adPlacementConfigManager.getProviders()) {
                    provider.getPlacements().clear()
                    try {
                        val response = provider.loadPlacementConfig()
                        // Unlike ad unit configs, placements are not deduplicated; every config
                        // from every provider is cached.
                        response?.configs?.forEach { configList.add(it) }
                    } catch (e: Exception) {
                        Log.e("AdPlacementConfigManager", "Failed to reload config from provider ${provider.getProviderName()}, skipping", e)
                    }
                }

                // Clear and update cache
                adPlacementConfigManager.cachedPlacements.clear()
                configList.forEach { config ->
                    adPlacementConfigManager.cachePlacement(config)
                }
            }
        }
    }

    /**
     * Requires setup first. The count is stored before the config, and the config is stored only
     * if the count succeeded.
     */
    fun registerAdUnit(adUnit: String?, config: AdUnitConfig?, adCount: Int) {
        if (!isConfigured) {
            Log.e("g", "Please use setupWithConfig() to create valid config for SMAdManager")
            return
        }

        if (TextUtils.isEmpty(adUnit)) {
            Log.e("g", "Please use valid Ad unit")
            return
        }

        var addStreamingUnit = false

        // Locks on the config object, not on this manager, so it does not exclude setupWithConfig2
        // which locks on this.
        synchronized(this.config!!) {
            val adUnitCounts = this.config!!.adUnitCounts
            var countAdded = false
            if (adUnitCounts != null) {
                try {
                    adUnitCounts[adUnit] = adCount
                    countAdded = true
                } catch (exception: Exception) {
                    countAdded = false
                }
            }

            var configAdded = false
            if (countAdded) {
                val adUnitConfigs = this.config!!.adUnitConfigs
                if (adUnitConfigs != null) {
                    try {
                        adUnitConfigs[adUnit] = config
                        configAdded = true
                    } catch (exception: Exception) {
                        configAdded = false
                    }
                }

                if (configAdded) {
                    val unitType = config?.unitType

                    // Stream unit types trigger an immediate prefetch; other types only
                    // reconfigure the fetcher.
                    addStreamingUnit =
                        (
                            unitType == SMAdUnitConfig.SMAdUnitType.ADUNIT_TYPE_STREAM ||
                                unitType == SMAdUnitConfig.SMAdUnitType.ADUNIT_TYPE_TABOOLA_CLASSIC_STREAM ||
                                unitType == SMAdUnitConfig.SMAdUnitType.ADUNIT_TYPE_TABOOLA_CLASSIC_STREAM_SINGLE ||
                                unitType == SMAdUnitConfig.SMAdUnitType.ADUNIT_TYPE_TABOOLA_NATIVE_STREAM
                        )
                }
            }
        }

        if (addStreamingUnit) {
            val adUnitCounts = this.config!!.adUnitCounts
            if (!TextUtils.isEmpty(adUnit) && adUnitCounts != null && !adUnitCounts.isEmpty()) {
                adFetcher!!.setup(this.context, adUnitCounts, this.config!!.adFetcherConfig)
                adFetcher!!.prefetch()
            }
        } else {
            val adUnitCounts = this.config!!.adUnitCounts
            if (!TextUtils.isEmpty(adUnit) && adUnitCounts != null && !adUnitCounts.isEmpty()) {
                adFetcher!!.setup(this.context, adUnitCounts, this.config!!.adFetcherConfig)
            }
        }
    }

    /**
     * Returns false when unconfigured, when config is null, or when the article's space id is
     * blocklisted and its hashtag contains any blocked tag.
     */
    fun canShowAd(config: PlacementConfig?): Boolean {
        if (!isConfigured() || config == null) return false

        if (isConfigured()) {
            val adConfig = configManager
            if (adConfig != null) {
                val blockList: RemoteConfigAdBlockList? = adConfig.adBlockList
                val articleAdMeta: ArticleAdMeta? = config.articleAdMeta

                if (blockList != null && articleAdMeta != null && blockList.spaceIds.contains(articleAdMeta.spaceID)) {
                    val siteAttributes = articleAdMeta.siteAttributeMap
                    val hashTag = siteAttributes.get("hashtag")
                    if (hashTag != null) {
                        // A non-String hashtag value throws a ClassCastException here.
                        val s = hashTag as String
                        // Matching is by substring: a tag "sport" blocks a hashtag "sports".
                        if (blockList.tags.stream().anyMatch { s.contains(it) }) {
                            return false
                        }
                    }
                }
            }
        }

        // Check ad placement compatibility for GAM Ads
        if (this.config!!.isGamEnabled) {
            if (isGamAdUnit(config.adUnitString)) {
                val adUnit: String? = config.adUnitString
                var isGamE2ETemplate = false

                try {
                    val adUnitConfig = getInstance().getAdUnitConfig(adUnit)
                    if (adUnitConfig != null) {
                        val displayFormat = SMAdUnitFormat.ADUNIT_FORMAT_DISPLAY_CARD
                        if (adUnitConfig.hasTemplate(
                                displayFormat,
                                SMAdUnitTemplate.ADUNIT_TEMPLATE_GAM_E2E_DEFAULT
                            ) ||
                            adUnitConfig.hasTemplate(
                                displayFormat,
                                SMAdUnitTemplate.ADUNIT_TEMPLATE_GAM_E2E_LIGHTHOUSE
                            ) ||
                            adUnitConfig.hasTemplate(
                                displayFormat,
                                SMAdUnitTemplate.ADUNIT_TEMPLATE_GAM_E2E_SPOTLIGHT
                            )
                        ) {
                            isGamE2ETemplate = true
                        }
                    }
                } catch (e: Exception) {
                    Log.e("e", "Exception in ad unit config for adUnit: $adUnit${Log.getStackTraceString(e)}")
                }

                // Non-E2E GAM units are allowed in landscape; in portrait they fall through to the
                // checks below.
                if (!isGamE2ETemplate &&
                    context!!.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE
                ) {
                    return true
                }
            }
        }

            // Taboola ad units are shown only when Taboola is enabled
            if (isTaboolaAdUnit(config.adUnitString)) {
                return this.config!!.isTaboolaEnabled
            }

            // Any remaining unit, including E2E GAM templates, is shown only in portrait.
            return context!!.resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT
    }

    fun getAdUnitConfig(adUnitString: String?): AdUnitConfig? {
        val c = config ?: return null
        return c.adUnitConfigs?.get(adUnitString)
    }

    /** Whether the app's remote config turns on the feature flag [key] (off for none). */
    fun isKeyEnabled(key: String?): Boolean = key != null && configManager?.getFeatureFlag(key) == true

    /** Whether [adUnit]'s display card is a pencil ad (with or without its image). */
    fun isPencilAdUnit(adUnit: String?): Boolean {
        val unitConfig = getAdUnitConfig(adUnit) ?: return false
        return unitConfig.hasTemplate(SMAdUnitFormat.ADUNIT_FORMAT_DISPLAY_CARD, SMAdUnitTemplate.ADUNIT_TEMPLATE_PENCIL_AD) ||
            unitConfig.hasTemplate(SMAdUnitFormat.ADUNIT_FORMAT_DISPLAY_CARD, SMAdUnitTemplate.ADUNIT_TEMPLATE_PENCIL_AD_WITH_IMAGE)
    }

    /** The config of the default ad unit, when the manager has one. */
    val defaultAdUnitConfig: AdUnitConfig?
        get() = getAdUnitConfig(config?.defaultAdUnit)

    /** Placements show sponsored ads once the manager is set up with a config. */
    fun isSponsoredEnabled(): Boolean = isConfigEnabled()

    /** The Glide options that the app set up the manager with for ad images; null for Glide's. */
    fun getRequestOptions(): com.bumptech.glide.request.RequestOptions? = config?.requestOptions

    /** GAM units are prefetched when prefetch and GAM are both on. */
    fun isGamPrefetchEnabled(): Boolean = isPrefetchEnabled && config?.isGamEnabled == true

    /** Taboola units are prefetched when prefetch and Taboola are both on. */
    fun isTaboolaPrefetchEnabled(): Boolean = isPrefetchEnabled && config?.isTaboolaEnabled == true

    /** The placement switches of the config that the manager is set up with (off unless set). */
    fun isFeedbackEnabled(): Boolean = config?.isFeedbackEnabled == true
    fun isAdFeedbackEnabled(): Boolean = isFeedbackEnabled()
    fun isRefreshingEnabled(): Boolean = config?.isRefreshingEnabled == true
    fun isRegisteredEnabled(): Boolean = config?.isRegisteredEnabled == true
    fun isEnabledForPage(): Boolean = config?.isEnabledForPage == true
    fun isVisibleEnabled(): Boolean = config?.isVisibleEnabled == true
    fun isFeedbackDetailsEnabled(): Boolean = config?.isFeedbackDetailsEnabled == true
    fun isExpandedEnabled(): Boolean = config?.isExpandedEnabled == true
    fun isAdvancedOptionsEnabled(): Boolean = config?.isAdvancedOptionsEnabled == true
    fun isAnimationDisabled(): Boolean = config?.isAnimationDisabled == true
    fun isOptoutHidden(): Boolean = config?.isOptoutHidden == true
    fun isSecondaryUnitEnabled(): Boolean = config?.isSecondaryUnitEnabled == true
    fun isPortraitOnlyEnabled(): Boolean = config?.isPortraitOnlyEnabled == true

    /** Flash-sale countdowns show when the remote config turns them on. */
    val isFlashSaleEnabled: Boolean
        get() = AdConfigLoader.flashSaleEnabled

    /** When video ads start playing by themselves; the app sets it. */
    var autoplay: com.quatador.mobile.ads.sponsoredmoments.utils.VideoPlayerUtils.Autoplay =
        com.quatador.mobile.ads.sponsoredmoments.utils.VideoPlayerUtils.Autoplay.NO_SETTINGS

    val siteId: String?
        get() {
            if (!isConfigured()) {
                return null
            }
            return config?.siteId
        }

    val appVersion: String?
        get() {
            if (!isConfigured()) {
                return null
            }
            // A config-supplied version takes priority over the installed package's versionName.
            if (config?.appVersion != null) {
                return config?.appVersion
            }
            try {
                return context!!
                    .getPackageManager()
                    .getPackageInfo(context!!.getPackageName(), 0).versionName
            } catch (e: Exception) {
                Log.e("g", "Exception when retrieving default getAppVersion: " + e.message)
            }
            return null
        }

    /**
     * Unconfigured returns an empty list, while a configured config without group ids returns
     * null.
     */
    val groupIds: MutableList<String?>?
        get() {
            if (isConfigured()) {
                return config?.groupIds
            }
            return ArrayList<String?>()
        }

    fun getPrioritizingStrategy(): ConfigPrioritizingStrategy? {
        val c = config
        if (c != null) {
            return c.prioritizingStrategy
        }
        // Without a config the strategy defaults to remote first.
        return ConfigPrioritizingStrategy.REMOTE_FIRST
    }

    /**
     * Each read returns a fresh copy, so callers can change it without affecting the config.
     */
    val customSignals: HashSet<String?>
        get() {
            if (!isConfigured()) {
                return HashSet<String?>()
            }
            config?.customSignals?.let { signals ->
                return HashSet(signals)
            }
            return HashSet<String?>()
        }

    val isAdLatencyMetricsEnabled: Boolean
        get() {
            if (isConfigured()) {
                val loader = configManager
                if (loader != null) {
                    return com.google.android.gms.internal.pal.a.y(
                        loader.yconfig,
                        "com.yahoo.android.smsdk",
                        "enable_ad_latency_metrics",
                        false
                    )
                }
            }
            return false
        }

    val isInlineAdEnabled: Boolean
        get() = if (isConfigured() && configManager != null) config?.isInlineAdEnabled == true else false

    val isDebugInfoOverlayEnabled: Boolean
        get() {
            if (isConfigured()) {
                val loader = configManager
                if (loader != null) {
                    if (com.google.android.gms.internal.pal.a.y(
                            loader.yconfig,
                            "com.yahoo.android.smsdk",
                            "enable_debug_info_overlay",
                            false
                        )
                    ) {
                        return true
                    }
                }
            }
            return false
        }

    fun getTestModeEnabled(): Boolean {
        if (isConfigured()) {
            return config?.isTestModeEnabled == true
        }
        return false
    }

    val isStickyAdEnabled: Boolean
        get() = if (isConfigured() && configManager != null) config?.isStickyAdEnabled == true else false

    val isSharedIdEnabled: Boolean
        get() {
            if (isConfigured()) {
                val loader = configManager
                // Requires both the local config flag and the remote flag; either being off
                // disables it.
                if (loader != null && config!!.isSharedIdEnabled &&
                    com.google.android.gms.internal.pal.a.y(
                        loader.yconfig,
                        "com.yahoo.android.smsdk",
                        "enable_shared_id",
                        false
                    )
                ) {
                    return true
                }
            }
            return false
        }

    val isFooterAdEnabled: Boolean
        get() = if (isConfigured() && configManager != null) config?.isFooterAdEnabled == true else false

    /** Whether the remote config turns on the traffic safeguard (limited ads get no GAM cookies). */
    fun isTrafficSafeguardEnabled(): Boolean = isSdkFlagEnabled("enable_traffic_safeguard")

    /** Whether the remote config turns on the IAB contextual content signals of Prebid requests. */
    fun isIABContextSignalsEnabled(): Boolean = isSdkFlagEnabled("enable_iab_context_signals")

    /** Whether the remote config turns on the IAB content taxonomy signals of GAM requests. */
    fun isIABTaxonomyEnabled(): Boolean = isSdkFlagEnabled("enable_iab_taxonomy")

    private fun isSdkFlagEnabled(key: String): Boolean {
        val loader = configManager
        return isConfigured() && loader != null &&
            com.google.android.gms.internal.pal.a.y(loader.yconfig, "com.yahoo.android.smsdk", key, false)
    }

    /** Whether the SM ads fetcher keeps a main queue for the ad unit (its ads are served first). */
    fun isMainAdUnit(adUnit: String?): Boolean = adUnit != null && AdsFetcher.instance.mainAdQueues.containsKey(adUnit)

    /** Whether the SM ads fetcher keeps an extra queue for the ad unit. */
    fun isExtraAdUnit(adUnit: String?): Boolean = adUnit != null && AdsFetcher.instance.extraAdQueues.containsKey(adUnit)

    /** Whether the SM ads fetcher keeps a reserve queue for the ad unit. */
    fun isReserveAdUnit(adUnit: String?): Boolean = adUnit != null && AdsFetcher.instance.reserveAdQueues.containsKey(adUnit)

    /** Whether the ads service (GAM/Taboola adapters) has queued ads for the ad unit in the ad fetcher. */
    fun isAdsServiceAdUnit(adUnit: String?): Boolean = adUnit != null && AdFetcher.getInstance().adQueues.containsKey(adUnit)

    /** Makes sure the SDK's remote config is loaded (once) before a placement is set up. */
    fun ensureInitialized() = com.quatador.mobile.ads.sponsoredmoments.SponsoredMomentsConfig.ensureLoaded()

    /** Stops Prebid sharing the device location with its bids. */
    fun disableLocationTargeting() {
        org.prebid.mobile.PrebidMobile.setShareGeoLocation(false)
    }

    /** The ad sources that the app's config turns on, as the ad identity's provider config names them. */
    val sources: List<String>
        get() = listOfNotNull(
            "GAM".takeIf { config?.isGamEnabled == true },
            "TABOOLA".takeIf { config?.isTaboolaEnabled == true },
        )

    /** The app id that the app passes in its custom params ("appId"); null when none. */
    val appId: String?
        get() = config?.customParams?.get("appId") as? String

    val spaceIdList: ArrayList<String>?
        get() {
            if (isConfigured()) {
                val loader = configManager
                if (loader != null) {
                    if (AdConfigLoader.customMultiSizes.isNotEmpty()) {
                        return AdConfigLoader.getSpaceIdsWithCustom()
                    }
                    return AdConfigLoader.getSpaceIds()
                }
            }
            // Null when unconfigured or no loader, so callers must handle null separately from an
            // empty list.
            return null
        }

    fun getTestMode(): Boolean {
        if (isConfigured()) {
            return config?.testMode == true
        }
        return false
    }

    /**
     * Returns the ad unit config known to the ad meta parser; only used in test mode.
     */
    fun getRemoteAdUnit(adUnit: String?): ModelAdUnitConfig? {
        if (getTestMode()) {
            val c = SponsoredMomentsComponents.getInstance()
            val metaParser = c.adMetaParser
            return metaParser.I(adUnit)
        } else {
            return null
        }
    }

    val isPrefetchEnabled: Boolean
        get() = if (isConfigured()) config?.prefetchEnabled == true else false

    /*
    Checks if it is a GAM ad unit, first from the remote ad unit config
    and then from the local ad unit configs.
      */
    fun isGamAdUnit(adUnit: String?): Boolean {
        if (isConfigured()) {
            val config = getRemoteAdUnit(adUnit)
            if (config != null) {
                return config.isGam()
            }
            if (TextUtils.isEmpty(adUnit)) {
                return false
            } else {
                if (this.config!!.adUnitConfigs != null && this.config!!.adUnitConfigs!!.containsKey(adUnit)) {
                    val adUnitConfig = this.config!!.adUnitConfigs!![adUnit]
                    if (adUnitConfig != null) {
                        var unitType = adUnitConfig.unitType
                        return (
                            unitType == SMAdUnitConfig.SMAdUnitType.ADUNIT_TYPE_GAM_DISPLAY ||
                                unitType == SMAdUnitConfig.SMAdUnitType.ADUNIT_TYPE_GAM_NATIVE
                            )
                    }
                }
            }
        }
        return false
    }

    fun isConfigured(): Boolean {
        if (config == null) {
            Log.e("g", "Please use setupWithConfig() to create valid config for SMAdManager")
            return false
        }
        return true
    }

    /**
     * When remote config is in use the remote large card flag decides; otherwise the local config
     * value does.
     */
    val isTabletLayoutEnabled: Boolean
        get() {
            if (isConfigured()) {
                val config = configManager
                if (config != null &&
                    (
                        if (config.listener != null) {
                            config.useYconfig
                        } else {
                            config.getFeatureFlag("sponsored_moments_use_yconfig") == true
                        }
                        )
                ) {
                    if (config.listener != null) {
                        return AdConfigLoader.largeCardAdEnabled
                    }
                    return config.getFeatureFlag("large_card_ad_enabled") == true
                }
                return this.config?.isTabletLayoutEnabled == true
            }
            return false
        }

    fun isNativeAdUnit(adUnit: String?): Boolean {
        if (isConfigured()) {
            var config = getRemoteAdUnit(adUnit)
            if (config != null) {
                return config.isNative()
            }
            if (TextUtils.isEmpty(adUnit)) {
                return false
            } else {
                // An unknown or unregistered ad unit counts as native, unlike the GAM and Taboola
                // checks, which return false.
                if (this.config!!.adUnitConfigs == null || !this.config!!.adUnitConfigs!!.containsKey(adUnit)) {
                    return true
                }
                val adUnitConfig = this.config!!.adUnitConfigs!![adUnit]
                if (adUnitConfig != null) {
                    val displayFormat = SMAdUnitFormat.ADUNIT_FORMAT_DISPLAY_CARD
                    val displayTemplate = adUnitConfig.templatesByFormat[displayFormat]
                    // Native means the unit has no display card template.
                    return !(displayTemplate != null)
                }
            }
        }
        return false
    }

    /*
        Checks if it is a Taboola ad unit, first from the remote ad unit config
        and then from the local ad unit configs.
          */
    fun isTaboolaAdUnit(adUnit: String?): Boolean {
        if (isConfigured()) {
            var config = getRemoteAdUnit(adUnit)
            if (config != null) {
                return config.isTaboola()
            }
            if (TextUtils.isEmpty(adUnit)) {
                return false
            } else {
                if (this.config!!.adUnitConfigs != null && this.config!!.adUnitConfigs!!.containsKey(adUnit)) {
                    val adUnitConfig = this.config!!.adUnitConfigs!![adUnit]
                    if (adUnitConfig != null) {
                        val unitType = adUnitConfig.unitType

                        return (
                            unitType == SMAdUnitConfig.SMAdUnitType.ADUNIT_TYPE_TABOOLA_CLASSIC ||
                                unitType == SMAdUnitConfig.SMAdUnitType.ADUNIT_TYPE_TABOOLA_NATIVE ||
                                unitType == SMAdUnitConfig.SMAdUnitType.ADUNIT_TYPE_TABOOLA_CLASSIC_STREAM ||
                                unitType == SMAdUnitConfig.SMAdUnitType.ADUNIT_TYPE_TABOOLA_CLASSIC_STREAM_SINGLE ||
                                unitType == SMAdUnitConfig.SMAdUnitType.ADUNIT_TYPE_TABOOLA_NATIVE_STREAM
                        )
                    }
                }
            }
        }
        return false
    }

    /*
        Checks if it is a native Taboola ad unit, first from the remote ad unit config
        and then from the local ad unit configs.
          */
    fun isTaboolaNativeUnit(adUnit: String?): Boolean {
        // A remote config that is not both Taboola and native falls through to false without
        // checking local configs.
        if (isConfigured() && adUnit != null) {
            var config = getRemoteAdUnit(adUnit)
            if (config != null) {
                if (config.isTaboola() && config.isNative()) {
                    return true
                }
            } else {
                if (TextUtils.isEmpty(adUnit)) {
                    return false
                } else {
                    if (this.config!!.adUnitConfigs != null && this.config!!.adUnitConfigs!!.containsKey(adUnit)) {
                        try {
                            val adUnitConfig = this.config!!.adUnitConfigs!![adUnit]
                            // A null stored entry throws here and the catch returns false.
                            val unitType = adUnitConfig!!.unitType
                            return (
                                unitType == SMAdUnitConfig.SMAdUnitType.ADUNIT_TYPE_TABOOLA_NATIVE ||
                                    unitType == SMAdUnitConfig.SMAdUnitType.ADUNIT_TYPE_TABOOLA_NATIVE_STREAM
                            )
                        } catch (e: Exception) {
                            Log.e("g", "Error in isTaboolaNativeUnitType: " + e.message)
                            return false
                        }
                    }
                }
            }
        }
        return false
    }

    /*
            Checks if it is a Taboola stream ad unit, first from the remote ad unit config
            and then from the local ad unit configs.
              */
    fun isTaboolaStreamUnit(adUnit: String?): Boolean {
        // Classic stream single units are not counted as stream here, although registerAdUnit
        // treats them as streaming.
        if (isConfigured() && adUnit != null) {
            var config = getRemoteAdUnit(adUnit)
            if (config != null) {
                if (config.isTaboola() && config.isStream()) {
                    return true
                }
            } else {
                if (TextUtils.isEmpty(adUnit)) {
                    return false
                } else {
                    if (this.config!!.adUnitConfigs != null && this.config!!.adUnitConfigs!!.containsKey(adUnit)) {
                        try {
                            val adUnitConfig = this.config!!.adUnitConfigs!![adUnit]
                            val unitType = adUnitConfig!!.unitType
                            return (
                                unitType == SMAdUnitConfig.SMAdUnitType.ADUNIT_TYPE_TABOOLA_CLASSIC_STREAM ||
                                    unitType == SMAdUnitConfig.SMAdUnitType.ADUNIT_TYPE_TABOOLA_NATIVE_STREAM
                            )
                        } catch (e: Exception) {
                            Log.e("g", "Error in isTaboolaStreamUnitType: " + e.message)
                            return false
                        }
                    }
                }
            }
        }
        return false
    }

    val isTaboolaEnabled: Boolean
        get() = if (isConfigured()) config!!.isTaboolaEnabled else false

    companion object {
        /**
         * Process-wide flag guarding the one-time main thread reset in setupWithConfig2.
         */
        @JvmField
        val sInitialized = AtomicBoolean(false)

        @JvmStatic
        fun getInstance(): SMAdManager = SponsoredMomentsComponents.getInstance().adManager
    }
}
