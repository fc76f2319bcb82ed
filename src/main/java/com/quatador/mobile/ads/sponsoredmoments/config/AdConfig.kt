package com.quatador.mobile.ads.sponsoredmoments.config

import com.quatador.mobile.ads.sponsoredmoments.adsServiceAdapter.taboola.utils.`TaboolaUtils$TaboolaLoadType`

/**
 * The ads SDK's settings. SMAdManager is set up with one (from ManagerConfigBuilder): the default ad
 * unit, each ad unit's count and config, the custom params and signals and the feature switches,
 * which stay off unless set. AdConfigBuilder fills the per-placement fields.
 */
class AdConfig {
    @JvmField var defaultAdUnit: String? = null
    @JvmField var adUnitCounts: HashMap<String?, Int> = HashMap()
    @JvmField var adUnitConfigs: HashMap<String?, AdUnitConfig?> = HashMap()
    @JvmField var customParams: HashMap<String?, Any?> = HashMap()
    @JvmField var customSignals: Set<String?>? = null
    @JvmField var siteId: String? = null
    @JvmField var prioritizingStrategy: ConfigPrioritizingStrategy? = null
    @JvmField var useAdManager = false
    @JvmField var prefetchEnabled = false
    @JvmField var testMode = false
    @JvmField var isTestModeEnabled = false
    @JvmField var isTaboolaEnabled = false
    @JvmField var isGamEnabled = false
    @JvmField var isFooterAdEnabled = false
    @JvmField var isInlineAdEnabled = false
    @JvmField var isStickyAdEnabled = false
    @JvmField var isSharedIdEnabled = false
    @JvmField var isTabletLayoutEnabled = false
    @JvmField var appVersion: String? = null
    @JvmField var groupIds: MutableList<String?>? = null
    /** The fetch config that the fetcher's prefetches use. */
    @JvmField var adFetcherConfig: com.quatador.mobile.ads.sponsoredmoments.fetcher.AdFetchConfig? = null

    // Per-placement fields, as AdConfigBuilder sets them.
    @JvmField var adUnitString: String? = null
    @JvmField var state = 0
    @JvmField var enabled = false
    @JvmField var active = false
    @JvmField var extras: HashMap<Any?, Any?> = HashMap()
    @JvmField var targetingParams: HashMap<Any?, Any?> = HashMap()
    @JvmField var extraSizes: ArrayList<Any?> = ArrayList()
    @JvmField var blockedCategories: ArrayList<Any?> = ArrayList()
    @JvmField var blockedAdvertisers: HashSet<Any?> = HashSet()
    @JvmField var autoRefresh = false
    @JvmField var backgroundAllowed = false
    @JvmField var providerName: String? = null
    @JvmField var lazyLoad = false
    @JvmField var timeoutMs = 0
    @JvmField var refreshIntervalMs = 0
    @JvmField var cacheEnabled = false
    @JvmField var preloadEnabled = false
    @JvmField var contentUrl: String? = null
    @JvmField var contentId: String? = null
    @JvmField var pageUrl: String? = null
    @JvmField var campaignId: String? = null
    @JvmField var creativeId: String? = null
    @JvmField var useNativeRender = false
    @JvmField var useWebView = false
    @JvmField var debugMode = false
    @JvmField var skipCache = false
    @JvmField var enableAdShield = false
    @JvmField var prioritizeCache = false
    @JvmField var useFallback = false
    @JvmField var isSecureSignalsEnabled = false
    @JvmField var isLiveIntentIdAvailable = false
    @JvmField var isSelmeMexIdAvailable = false
    @JvmField var isConnectIdAvailable = false
    @JvmField var isPrebidContentUrlEnabled = false
    @JvmField var prebidEnabled = false
    @JvmField var alwaysAllowAds = false
    @JvmField var smId = false
    @JvmField var xId = false
    @JvmField var humanScriptId: String? = null
    @JvmField var platform: String? = null
    @JvmField var spaceId: String? = null
    /** The Taboola publisher that the app's account names (the builder's `accountPublisher`). */
    @JvmField var publisherName: String? = null
    /** Glide options for ad images (the manager's `getRequestOptions`). */
    @JvmField var requestOptions: com.bumptech.glide.request.RequestOptions? = null
    /** Placement switches that the manager answers for (off unless set). */
    @JvmField var isFeedbackEnabled = false
    @JvmField var canSdkStateBeAbsent = false
    @JvmField var isRefreshingEnabled = false
    @JvmField var isRegisteredEnabled = false
    @JvmField var isEnabledForPage = false
    @JvmField var isVisibleEnabled = false
    @JvmField var isFeedbackDetailsEnabled = false
    @JvmField var isExpandedEnabled = false
    @JvmField var isAdvancedOptionsEnabled = false
    @JvmField var isAnimationDisabled = false
    @JvmField var isOptoutHidden = false
    @JvmField var isSecondaryUnitEnabled = false
    @JvmField var isPortraitOnlyEnabled = false
    /** The primary ad unit is kept (in portrait) while the remote flag named by [primaryAdUnitKey] is on. */
    @JvmField var primaryAdUnitEnabled = false
    @JvmField var primaryAdUnitKey: String? = null
    /** How long a placement waits for a loaded ad, and how long a 360 ad stays, in ms (0: none). */
    @JvmField var adWaitTimeout = 0L
    @JvmField var ad360ExpirationTime = 0L
    /** The Ad Feedback menus and toasts for Taboola native ads, and extra options the feedback sheet adds after its own (none unless set). */
    @JvmField var adFeedbackConfig: com.quatador.mobile.ads.adFeedback.presentation.config.AdFeedbackConfig? = null
    @JvmField var adFeedbackMenuCustomOptions: List<com.quatador.mobile.ads.adFeedback.presentation.items.AdFeedbackComposableItem>? = null
    /** Whether the containers report each GAM display ad they render to the render tracker (off unless set). */
    @JvmField var gamRenderTrackingEnabled = false

    fun isGamRenderTrackingEnabled(): Boolean = gamRenderTrackingEnabled

    companion object {
        /** The Taboola load type that AdConfigBuilder starts from. */
        @JvmField val DEFAULT_LOAD_TYPE = `TaboolaUtils$TaboolaLoadType`.DEFAULT
        /** The Taboola load type of the last config built; one value shared by all configs. */
        @JvmField var taboolaLoadType: `TaboolaUtils$TaboolaLoadType`? = null
    }
}
