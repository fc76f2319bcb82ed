/*
 * Holds the settings of one ad placement: its identity, ad unit string, refresh, interaction and
 * fetch flags, listener and click notifier. getAdUnitString chooses the ad unit id. It prefers the
 * first unit in the AdPlacementConfig that the components' adMetaParser returns for placementId,
 * and otherwise falls back to the adUnitString field.
 */
package com.quatador.mobile.ads.sponsoredmoments.config;

import android.util.Log;

import com.google.common.reflect.v;
import com.quatador.mobile.ads.sponsoredmoments.SponsoredMomentsComponents;
import com.quatador.mobile.ads.sponsoredmoments.admeta.models.ArticleAdMeta;
import com.quatador.mobile.ads.sponsoredmoments.models.AdPlacementConfig;
import com.quatador.mobile.ads.sponsoredmoments.models.AdUnitConfig;
import com.quatador.mobile.ads.sponsoredmoments.ui.AdRefreshInterval;

import expo.modules.smsdk.bridge.AdClickNotifier;

import java.util.HashMap;

public final class PlacementConfig
{
    /**
     * The type PlacementConfigBuilder starts with when no type is set.
     */
    public static final int DEFAULT_TYPE = 0;

    /**
     * Optional listener to be notified when updated configuration is available.
     */
    public AdConfigListener listener;
    public AdClickNotifier clickNotifier;
    public ArticleAdMeta articleAdMeta;
    public String placementId;
    public int placementType;
    public String adUnitString;
    public boolean autoRefresh;
    public Boolean sendCustomSignals;
    /**
     * Shared by reference with the extras map of the builder that made this config.
     */
    public HashMap extras;
    public boolean backgroundEnabled;
    public boolean isInteractive;
    public AdRefreshInterval refreshInterval;
    public boolean closeable;
    public boolean locked;

    // What the container fetches and shows with (used by SponsoredMomentsAdContainer; off,
    // empty or -1 unless the app sets them).
    public boolean isOnDemand;
    public boolean isInStream;
    public boolean disableFetch;
    public boolean refillEnabled;
    public boolean taboolaStreamEnabled;
    public boolean prefetchEnabled;
    public int position = -1;
    public java.util.Map<String, Object> pageContextParams;

    /** The placement's name: its id in the placement configs. */
    public final String getPlacementName()
    {
        return placementId;
    }

    public final String getAdUnitString()
    {
        String adUnitId = this.adUnitString;
        String placementName = this.placementId;

        // A null or empty placementId skips the remote path and returns adUnitString unchanged,
        // which may itself be null.
        if (placementName != null && !placementName.isEmpty())
        {

            SponsoredMomentsComponents.Companion components = SponsoredMomentsComponents.Companion;
            v adMetaParser = SponsoredMomentsComponents.instance.adMetaParser;

            AdPlacementConfig placementConfig = adMetaParser.G(placementName);

            // Requires a placement config with at least one unit, and only the first unit is
            // consulted.
            if (placementConfig != null && !placementConfig.getAdUnits().isEmpty())
            {
                String firstAdUnitId = placementConfig.getAdUnits().get(0);
                AdUnitConfig adUnitConfig =
                    adMetaParser.I(firstAdUnitId);

                // Example: for placementId "home" with units ["u1", "u2"], if adMetaParser.I("u1")
                // returns a config, its getAdUnitId() is returned. If it returns null, a warning
                // is logged and the legacy string is used, without trying "u2".
                if (adUnitConfig != null)
                {
                    Log.d("l",
                          "Using remote ad unit id for AdUnitID: ".concat(firstAdUnitId));
                    return adUnitConfig.getAdUnitId();
                }
                Log.w("l",
                      "AdUnitConfig not found in cache for AdUnitID: ".concat(firstAdUnitId));
            }
            else
            {
                Log.w("l", "Placement not found in cache for "
                                 + "ID" + ": " + placementName);
            }
        }
        // Fall back to the legacy adUnitString
        Log.d("l", "Using legacy ad unit string. PlacementId:" + placementName + ", AdUnitString: " + adUnitId);
        return adUnitId;
    }
}
