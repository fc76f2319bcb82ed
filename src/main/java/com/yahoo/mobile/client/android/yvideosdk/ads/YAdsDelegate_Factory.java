package com.yahoo.mobile.client.android.yvideosdk.ads;

import b.a.b_2;

import com.yahoo.mobile.client.android.yvideosdk.network.AdsService;

import javax.a.a_2;

/**
 * Builds a new YAdsDelegate on every get call, reading each dependency from its provider at that
 * moment.
 */
public final class YAdsDelegate_Factory implements b_2<YAdsDelegate> {
  private final a_2<com.dratemex.mobile.client.android.a.a.b_2> featureManagerProvider;
  private final a_2<AdsService> adsServiceProvider;
  private final a_2<Integer> yvapidProvider;

  public YAdsDelegate_Factory(a_2<com.dratemex.mobile.client.android.a.a.b_2> featureManagerProvider, a_2<AdsService> adsServiceProvider, a_2<Integer> yvapidProvider) {
    this.featureManagerProvider = featureManagerProvider;
    this.adsServiceProvider = adsServiceProvider;
    this.yvapidProvider = yvapidProvider;
  }

  @Override
  public final YAdsDelegate get() {
    // The yvapid provider's value is unboxed here, so a null Integer would throw.
    return new YAdsDelegate(featureManagerProvider.get(), adsServiceProvider.get(), yvapidProvider.get());
  }

  public static b_2<YAdsDelegate> create(a_2<com.dratemex.mobile.client.android.a.a.b_2> featureManagerProvider, a_2<AdsService> adsServiceProvider, a_2<Integer> yvapidProvider) {
    return new YAdsDelegate_Factory(featureManagerProvider, adsServiceProvider, yvapidProvider);
  }
}
