/*
 * Gathers an ad unit string and load options, and build copies them onto a new AdConfig. Only
 * adUnitString (set in the constructor), lazyLoad, contentUrl, contentId, pageUrl, customParams,
 * targetingParams and autoRefresh can be reassigned. The final fields give every built config the
 * same values, although the final collections can still be filled before build. Values assigned
 * after build do not reach the config, except through the collections it shares.
 */
package com.quatador.mobile.ads.sponsoredmoments.config;

import com.quatador.mobile.ads.sponsoredmoments.adsServiceAdapter.taboola.utils.TaboolaUtils$TaboolaLoadType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

public final class AdConfigBuilder
{
    public final String adUnitString;
    /**
     * Taken from AdConfig.DEFAULT_LOAD_TYPE, and each build writes it into the static
     * AdConfig.taboolaLoadType.
     */
    public final TaboolaUtils$TaboolaLoadType taboolaLoadType = AdConfig.DEFAULT_LOAD_TYPE;
    public boolean lazyLoad = false;
    /**
     * Every config gets a 2000 ms timeout and a refresh interval of 0, because both fields are
     * final.
     */
    public final int timeoutMs = 2000;
    public final int refreshIntervalMs = 0;
    public final boolean cacheEnabled = true;
    public final boolean preloadEnabled = true;
    public String contentUrl;
    public String contentId;
    public String pageUrl;
    public final String campaignId = "";
    public final String creativeId = "";
    public final boolean useNativeRender = false;
    public final boolean useWebView = false;
    public final boolean debugMode = false;
    public final boolean skipCache = false;
    public final boolean enableAdShield = true;
    public final HashSet blockedAdvertisers = new HashSet();
    public final ArrayList blockedCategories = new ArrayList();
    public final ConfigPrioritizingStrategy prioritizingStrategy = ConfigPrioritizingStrategy.REMOTE_FIRST;
    public final boolean prioritizeCache = true;
    public final boolean useFallback = true;

    public HashMap customParams = new HashMap();
    public HashMap targetingParams = new HashMap();
    public final boolean prefetchEnabled = false;
    public final ArrayList extraSizes = new ArrayList();
    public final HashMap extras = new HashMap();
    public boolean autoRefresh = false;
    public final boolean backgroundAllowed = false;
    public final String providerName = "yahoo-android-network";

    public AdConfigBuilder(String adUnitString)
    {
        new HashMap();
        new HashMap();
        this.adUnitString = adUnitString;
    }

    public final AdConfig build()
    {
        // A null or empty unit string throws IllegalArgumentException before any config is created
        // and before the static load type changes.
        if (adUnitString == null || adUnitString.isEmpty())
        {
            throw new IllegalArgumentException("adUnitString cannot be null or empty");
        }
        Object previousLoadType = AdConfig.taboolaLoadType;
        AdConfig config = new AdConfig();
        config.state = 1;
        config.prefetchEnabled = false;
        config.extras = new HashMap();
        config.adUnitString = adUnitString;
        // Collections are passed by reference, not copied. Filling customParams, targetingParams,
        // extraSizes, blockedCategories, blockedAdvertisers or extras after build still changes
        // the built config, and two builds from one builder share the same collections.
        config.customParams = customParams;
        config.enabled = true;
        config.active = true;
        config.state = 0;
        config.targetingParams = targetingParams;
        config.extraSizes = extraSizes;
        config.autoRefresh = autoRefresh;
        config.backgroundAllowed = backgroundAllowed;
        config.providerName = providerName;
        // The load type is shared by all configs
        AdConfig.taboolaLoadType = taboolaLoadType;
        config.lazyLoad = lazyLoad;
        config.timeoutMs = timeoutMs;
        config.refreshIntervalMs = refreshIntervalMs;
        config.cacheEnabled = cacheEnabled;
        config.preloadEnabled = preloadEnabled;
        config.contentUrl = contentUrl;
        config.contentId = contentId;
        config.pageUrl = pageUrl;
        config.campaignId = campaignId;
        config.creativeId = creativeId;
        config.useNativeRender = useNativeRender;
        config.useWebView = useWebView;
        config.debugMode = debugMode;
        config.skipCache = skipCache;
        config.enableAdShield = enableAdShield;
        config.blockedCategories = blockedCategories;
        config.prefetchEnabled = prefetchEnabled;
        config.blockedAdvertisers = blockedAdvertisers;
        config.prioritizingStrategy = prioritizingStrategy;
        config.prioritizeCache = prioritizeCache;
        config.useFallback = useFallback;
        config.extras = extras == null ? new HashMap() : extras;
        return config;
    }
}
