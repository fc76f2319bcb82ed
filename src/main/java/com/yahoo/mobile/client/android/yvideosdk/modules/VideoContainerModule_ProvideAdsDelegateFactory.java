/*
 * Dagger factory that gets an AdsDelegate from VideoContainerModule by passing it the YAdsDelegate
 * its provider yields.
 */
package com.yahoo.mobile.client.android.yvideosdk.modules;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import com.yahoo.mobile.client.android.yvideosdk.AdsDelegate;
import com.yahoo.mobile.client.android.yvideosdk.ads.YAdsDelegate;

import javax.inject.Provider;

public final class VideoContainerModule_ProvideAdsDelegateFactory implements Factory<AdsDelegate> {
  private final VideoContainerModule module;
  private final Provider<YAdsDelegate> adsDelegateProvider;

  public VideoContainerModule_ProvideAdsDelegateFactory(VideoContainerModule module, Provider<YAdsDelegate> adsDelegateProvider) {
    this.module = module;
    this.adsDelegateProvider = adsDelegateProvider;
  }

  @Override
  public AdsDelegate get() {
    // Each get resolves a YAdsDelegate and calls the module again.
    AdsDelegate provided = module.provideAdsDelegate(adsDelegateProvider.get());
    // A null from the module becomes a NullPointerException here.
    return Preconditions.checkNotNull(provided, "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<AdsDelegate> create(VideoContainerModule module, Provider<YAdsDelegate> adsDelegateProvider) {
    return new VideoContainerModule_ProvideAdsDelegateFactory(module, adsDelegateProvider);
  }

  /** Proxies {@link VideoContainerModule#provideAdsDelegate}. */
  public static AdsDelegate proxyProvideAdsDelegate(VideoContainerModule instance, YAdsDelegate yAdsDelegate) {
    // Direct module call; no null check.
    return instance.provideAdsDelegate(yAdsDelegate);
  }
}
