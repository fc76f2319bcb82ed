/*
 * Dagger factory that builds AdsService from the YVideoAdsUtil and Handler that its two providers
 * return.
 */
package com.yahoo.mobile.client.android.yvideosdk.network;

import android.os.Handler;

import dagger.internal.Factory;

import com.yahoo.mobile.client.android.yvideosdk.ads.YVideoAdsUtil;

import javax.inject.Provider;

public final class AdsService_Factory implements Factory<AdsService> {
  private final Provider<YVideoAdsUtil> adsUtilProvider;
  private final Provider<Handler> backgroundHandlerProvider;

  public AdsService_Factory(Provider<YVideoAdsUtil> adsUtilProvider, Provider<Handler> backgroundHandlerProvider) {
    this.adsUtilProvider = adsUtilProvider;
    this.backgroundHandlerProvider = backgroundHandlerProvider;
  }

  @Override
  public AdsService get() {
    // Builds a new AdsService on every call and resolves both dependencies again.
    return new AdsService(adsUtilProvider.get(), backgroundHandlerProvider.get());
  }

  public static Factory<AdsService> create(Provider<YVideoAdsUtil> adsUtilProvider, Provider<Handler> backgroundHandlerProvider) {
    return new AdsService_Factory(adsUtilProvider, backgroundHandlerProvider);
  }
}
