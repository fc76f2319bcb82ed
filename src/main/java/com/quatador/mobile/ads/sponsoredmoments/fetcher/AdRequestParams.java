/*
 * Holds one ad request's fetcher, ad unit id, slot index and config in final fields; slotIndex is
 * a boxed Integer, so it may be null.
 */
package com.quatador.mobile.ads.sponsoredmoments.fetcher;

public final class AdRequestParams {
  public final AdFetcher adLoader;
  public final String adUnitId;
  public final Integer slotIndex;
  public final AdFetchConfig adConfig;

  public AdRequestParams(
      final AdFetcher adLoader,
      final String adUnitId,
      final Integer slotIndex,
      final AdFetchConfig adConfig) {
    this.adLoader = adLoader;
    this.adUnitId = adUnitId;
    this.slotIndex = slotIndex;
    this.adConfig = adConfig;
  }
}
