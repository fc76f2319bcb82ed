/*
 * Mutable builder whose fields callers set directly, after which build copies them onto a new
 * PlacementConfig. Each build creates a new config. The extras map is passed by reference, so
 * every config from one builder shares it, and later changes to the builder's extras reach all of
 * them.
 */
package com.quatador.mobile.ads.sponsoredmoments.config;

import com.quatador.mobile.ads.sponsoredmoments.fetcher.AdFetcher;
import com.quatador.mobile.ads.sponsoredmoments.ui.AdRefreshInterval;

import expo.modules.smsdk.bridge.AdClickNotifier;

import java.util.HashMap;
import java.util.concurrent.ConcurrentHashMap;

public final class PlacementConfigBuilder
{
    public AdConfigListener listener;
    public AdClickNotifier clickNotifier;
    public String adUnitString;
    public AdRefreshInterval refreshInterval;
    public String placementId = null;
    public int placementType = PlacementConfig.DEFAULT_TYPE;
    public boolean autoRefresh = false;
    public boolean locked = false;

    public Boolean sendCustomSignals = null;
    public final HashMap extras = new HashMap();
    public boolean backgroundEnabled = false;
    /**
     * interactive and closeable start as true, and the other flags start as false.
     */
    public boolean interactive = true;
    public boolean closeable = true;
    public boolean isOnDemand = false;

    public PlacementConfigBuilder()
    {
        SMAdPlacementConfig.FlashSaleCountdownType flashSaleCountdownType =
            SMAdPlacementConfig.FlashSaleCountdownType.FLASH_SALE_COUNTDOWN_TYPE_FULL;
        SMAdPlacementConfig.AppInstallRatingType appInstallRatingType =
            SMAdPlacementConfig.AppInstallRatingType.APP_INSTALL_RATING_TYPE_COMPACT;
    }

    public final PlacementConfig build()
    {
        PlacementConfig config = new PlacementConfig();
        // All four of these defaults are overwritten below by the builder's values, so the builder
        // fields decide them.
        config.backgroundEnabled = false;
        config.isInteractive = true;
        config.closeable = true;
        config.locked = false;
        config.placementId = this.placementId;
        config.placementType = this.placementType;
        config.listener = this.listener;
        config.clickNotifier = this.clickNotifier;
        config.adUnitString = this.adUnitString;
        config.autoRefresh = this.autoRefresh;
        config.sendCustomSignals = this.sendCustomSignals;
        // articleAdMeta is set to null. Fields the builder does not carry, such as isInStream,
        // position and pageContextParams, keep PlacementConfig's initial values (false, -1 and
        // null).
        config.articleAdMeta = null;
        config.extras = this.extras;
        config.backgroundEnabled = this.backgroundEnabled;
        config.isInteractive = this.interactive;
        config.closeable = this.closeable;
        ConcurrentHashMap placementCache = AdFetcher.getInstance().placementCache;
        config.refreshInterval = this.refreshInterval;
        config.locked = this.locked;
        config.isOnDemand = this.isOnDemand;
        return config;
    }
}
