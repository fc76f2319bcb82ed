/*
 * Dagger factory that builds YAdsComscoreLogger through VideoContainerModule from a FeatureManager
 * taken from its provider.
 */
package com.yahoo.mobile.client.android.yvideosdk.modules;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import com.dratemex.mobile.client.android.a.a.FeatureManager;
import com.yahoo.mobile.client.android.yvideosdk.analytics.YAdsComscoreLogger;

import javax.inject.Provider;

public final class VideoContainerModule_ProvideAdsComscoreLoggerFactory implements Factory<YAdsComscoreLogger> {
  private final VideoContainerModule module;
  private final Provider<FeatureManager> featureManagerProvider;

  public VideoContainerModule_ProvideAdsComscoreLoggerFactory(VideoContainerModule module, Provider<FeatureManager> featureManagerProvider) {
    this.module = module;
    this.featureManagerProvider = featureManagerProvider;
  }

  @Override
  public YAdsComscoreLogger get() {
    // Asks the provider for a FeatureManager on every call and does no caching.
    YAdsComscoreLogger provided = module.provideAdsComscoreLogger(featureManagerProvider.get());
    // Throws NullPointerException with this message if the module returns null.
    return Preconditions.checkNotNull(provided, "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<YAdsComscoreLogger> create(VideoContainerModule module, Provider<FeatureManager> featureManagerProvider) {
    return new VideoContainerModule_ProvideAdsComscoreLoggerFactory(module, featureManagerProvider);
  }

  /** Proxies {@link VideoContainerModule#provideAdsComscoreLogger}. */
  public static YAdsComscoreLogger proxyProvideAdsComscoreLogger(VideoContainerModule instance, FeatureManager featureManager) {
    // Calls the module directly and does no null check, unlike get.
    return instance.provideAdsComscoreLogger(featureManager);
  }
}
