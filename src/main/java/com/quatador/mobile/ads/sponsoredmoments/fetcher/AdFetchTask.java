/*
 * Runs when ad-request initialisation reports completion, and turns the stored ad unit id and
 * config into a loader held by the fetcher.
 */
package com.quatador.mobile.ads.sponsoredmoments.fetcher;

import com.quatador.mobile.ads.sponsoredmoments.SponsoredMomentsComponents;
import com.quatador.mobile.ads.sponsoredmoments.adsServiceAdapter.gam.GamAdsLoader;
import com.quatador.mobile.ads.sponsoredmoments.models.AdUnitCacheKey;
import com.quatador.mobile.ads.sponsoredmoments.utils.AdRequestInitCallback;

/**
 * Creates the ad loader for an ad unit, records the request and stores the loader.
 */
public final class AdFetchTask implements AdRequestInitCallback {
  public final AdFetcher adLoader;
  public final String adUnitId;
  public final String requestId;
  public final AdFetchConfig adConfig;

  public AdFetchTask(
      final AdFetcher adLoader,
      final String adUnitId,
      final AdFetchConfig adConfig,
      final String requestId) {
    this.adLoader = adLoader;
    this.adUnitId = adUnitId;
    this.adConfig = adConfig;
    this.requestId = requestId;
  }

  @Override
  public final void onComplete() {
    GamAdsLoader ad = adLoader.createAdLoader(adUnitId, adConfig);
    SponsoredMomentsComponents.instance.moduleFactory
        .recordRequest(AdUnitCacheKey.create(adUnitId, requestId));
    adLoader.adCache.put(adUnitId, ad);
  }
}
