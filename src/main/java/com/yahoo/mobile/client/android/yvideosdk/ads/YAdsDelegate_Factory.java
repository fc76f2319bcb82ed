/*
 * Dagger factory that builds a new YAdsDelegate on each get(), reading its three dependencies from
 * their Providers at that moment.
 */
package com.yahoo.mobile.client.android.yvideosdk.ads;

import dagger.internal.Factory;

import com.yahoo.mobile.client.android.yvideosdk.network.AdsService;

import javax.inject.Provider;

public final class YAdsDelegate_Factory implements Factory<YAdsDelegate> {
  private final Provider<com.dratemex.mobile.client.android.a.a.b_2> featureManagerProvider;
  private final Provider<AdsService> adsServiceProvider;
  /**
   * The Integer is unboxed into the delegate's int parameter, so a null from this provider throws
   * NullPointerException.
   */
  private final Provider<Integer> yvapidProvider;

  public YAdsDelegate_Factory(Provider<com.dratemex.mobile.client.android.a.a.b_2> featureManagerProvider, Provider<AdsService> adsServiceProvider, Provider<Integer> yvapidProvider) {
    this.featureManagerProvider = featureManagerProvider;
    this.adsServiceProvider = adsServiceProvider;
    this.yvapidProvider = yvapidProvider;
  }

  @Override
  public final YAdsDelegate get() {
    // No caching happens here; each call makes a fresh delegate with freshly provided
    // dependencies.
    return new YAdsDelegate(featureManagerProvider.get(), adsServiceProvider.get(), yvapidProvider.get());
  }

  /**
   * Wraps the three providers in a new factory without reading any of them.
   */
  public static Factory<YAdsDelegate> create(Provider<com.dratemex.mobile.client.android.a.a.b_2> featureManagerProvider, Provider<AdsService> adsServiceProvider, Provider<Integer> yvapidProvider) {
    return new YAdsDelegate_Factory(featureManagerProvider, adsServiceProvider, yvapidProvider);
  }
}
