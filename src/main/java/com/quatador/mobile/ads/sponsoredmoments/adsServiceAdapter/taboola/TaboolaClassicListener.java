/*
 * Relays Taboola classic-unit events for one ad request to its TaboolaAdsLoader. Each handler
 * calls the TBLClassicListener super implementation. Failures and successes go to static loader
 * helpers. For stream loaders, the handlers first look up the unit through
 * SponsoredMomentsComponents and update owner.adUnitString while holding a lock on this listener.
 * Clicks send telemetry and, in tablet layout, rebuild the cache key from the fetch config to
 * reach the stored container's click callback.
 */
package com.quatador.mobile.ads.sponsoredmoments.adsServiceAdapter.taboola;

import android.util.Log;

import com.quatador.mobile.ads.sponsoredmoments.SponsoredMomentsComponents;
import com.quatador.mobile.ads.sponsoredmoments.TaboolaUnitHolder;
import com.quatador.mobile.ads.sponsoredmoments.analytics.Analytics;
import com.quatador.mobile.ads.sponsoredmoments.fetcher.AdFetchConfig;
import com.quatador.mobile.ads.sponsoredmoments.fetcher.AdFetcher;
import com.quatador.mobile.ads.sponsoredmoments.manager.SMAdManager;
import com.quatador.mobile.ads.sponsoredmoments.models.AdUnitCacheKey;
import com.quatador.mobile.ads.sponsoredmoments.ui.SponsoredMomentsAdContainer;
import com.cyratra.android.listeners.TBLClassicListener;

import expo.modules.smsdk.bridge.AdClickNotifier;

import java.util.concurrent.atomic.AtomicReference;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.collections.n0;

/**
 * Listener for Taboola classic unit events.
 */
public final class TaboolaClassicListener extends TBLClassicListener {

    /**
     * Cache key passed to findAdUnit and handleAdLoaded; a unit that is not found suppresses
     * stream failure reports and every success report.
     */
    public final AdUnitCacheKey adRequest;
    public final TaboolaAdsLoader owner;
    public final TaboolaUnitHolder contentProvider;
    /**
     * Prefix for owner.adUnitString, filled from the adUnitId constructor argument.
     */
    public final String placementId;

    public TaboolaClassicListener(AdUnitCacheKey adRequest, TaboolaAdsLoader owner, TaboolaUnitHolder contentProvider, String adUnitId) {

        super();
        this.adRequest = adRequest;
        this.owner = owner;
        this.contentProvider = contentProvider;
        this.placementId = adUnitId;
    }

    @Override
    public void onAdReceiveFail(String errorCode) {
        super.onAdReceiveFail(errorCode);
        // In stream mode the lookup, the string update and the failure report run under
        // synchronized(this), so two callbacks on this listener cannot interleave. Non-stream
        // failures are reported at once with code -1.
        if (owner.isStream) {
            synchronized (this) {
                SponsoredMomentsComponents sdkComponents = SponsoredMomentsComponents.instance;
                AdUnitCacheKey adUnit = sdkComponents.moduleFactory.findAdUnit(adRequest);
                // If no unit matches adRequest, a stream failure is not reported at all.
                if (adUnit != null) {
                    // The priority is appended to the placement id: "P" with priority 2 gives
                    // "P2", and a null priority gives "Pnull" through string concatenation.
                    owner.adUnitString = placementId + adUnit.priority;
                    TaboolaAdsLoader taboolaAds = owner;
                    Integer num = adUnit.priority;
                    int statusCode = -1;
                    // The code is the unit's priority, or -1 when the priority is null; a null
                    // errorCode is sent as the empty string.
                    TaboolaAdsLoader.onAdFetchFailed(taboolaAds, num != null ? num.intValue() : statusCode, errorCode != null ? errorCode : "");
                    Unit unit = Unit.a;
                }
            }
        } else {
            TaboolaAdsLoader.onAdFetchFailed(owner, -1, errorCode != null ? errorCode : "");
        }
    }

    @Override
    public void onAdReceiveSuccess() {

        super.onAdReceiveSuccess();
        Log.d(TaboolaAdsLoader.TAG, "Taboola ClassicUnit onAdReceiveSuccess");

        SponsoredMomentsComponents sdkComponents = SponsoredMomentsComponents.instance;
        // Success is reported only when the unit is found, in stream and non-stream mode alike.
        if (sdkComponents.moduleFactory.findAdUnit(adRequest) != null) {
            if (owner.isStream) {
                synchronized (this) {
                    // A stream success resets adUnitString to the bare placement id, with no
                    // priority suffix.
                    owner.adUnitString = placementId;
                    TaboolaAdsLoader.handleAdLoaded(owner, adRequest, contentProvider.getUnit(), null, null, 12);
                    Unit unit = Unit.a;
                }
            } else {
                TaboolaAdsLoader.handleAdLoaded(owner, adRequest, contentProvider.getUnit(), null, null, 12);
            }
        }
    }

    @Override
    public boolean onItemClick(String placementName, String clickUrl, String organicType, boolean isOrganic, String thumbnailId) {

        // Each click is logged with the placement name, whatever the layout.
        owner.analytics.logTelemetryEvent(Analytics.EventNames.TABOOLA_AD_CLICK_EVENT, n0.g(new Pair<>("adUnitString", placementName)));
        com.datadog.android.log.BcAnalyticsBeacon eventListener = owner.eventListener;
        // The fetcher and fetch config are cast from the owner's eventListener outside the try
        // block, so a failed cast here is not caught below.
        AdFetcher adFetcher = (AdFetcher) eventListener.d_2;
        AdFetchConfig fetchConfig = (AdFetchConfig) eventListener.b;
        // With no fetch config, both the page URL and the consent state are null in the rebuilt
        // key.
        AdUnitCacheKey adUnits = AdFetcher.buildCacheKey(owner.adUnitQueueName, fetchConfig == null ? null : fetchConfig.pageUrl, fetchConfig != null ? fetchConfig.consentState : null, false);
        // The click callback is reached only in tablet layout; otherwise the method goes straight
        // to super.
        if (SMAdManager.getInstance().isTabletLayoutEnabled()) {
            String adUnitName = adUnits.adUnitName;
            try {
                if (SMAdManager.getInstance().isTaboolaStreamUnit(adUnitName)) {
                    for (Object element : adFetcher.streamUnits) {
                        if (element != null) {
                            throw new ClassCastException();
                        }
                    }
                } else if (SMAdManager.getInstance().isTaboolaAdUnit(adUnitName)) {
                    // The map entry for the key holds an AtomicReference to the ad container. A
                    // missing entry or an empty reference means no callback runs.
                    AtomicReference atomicReference = (AtomicReference) adFetcher.adUnits.get(adUnits);
                    if (atomicReference != null) {
                        if (atomicReference.get() != null) {

                            SponsoredMomentsAdContainer container = (SponsoredMomentsAdContainer) atomicReference.get();

                            // A missing callback reference, or one that yields null, is logged at
                            // debug level instead of failing.
                            if (container.callbackRef != null && container.callbackRef.get() != null) {
                                ((AdClickNotifier) container.callbackRef.get()).notifyClick();

                            } else {
                                Log.d("m", "Error in onAdClick: SMAdClickCallback is null");
                            }

                        }
                    }
                }
            } catch (Exception e) {
                Log.e("g", "Error in doClickCallback for Taboola Stream Ad", e);
            }
        }

        // The return value comes entirely from TBLClassicListener.
        return super.onItemClick(placementName, clickUrl, organicType, isOrganic, thumbnailId);
    }
}
