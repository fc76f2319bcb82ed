/*
 * Dependency injection factory that builds a YVideoAdsUtil from a FeatureManager provider and a
 * ConnectionManager provider. get() goes through provideInstance, which asks both providers for
 * values on each call and constructs a new instance. create wraps the providers in a factory, and
 * newYVideoAdsUtil builds an instance from values already in hand.
 */
package com.yahoo.mobile.client.android.yvideosdk.ads;

import com.yahoo.mobile.client.android.yvideosdk.network.ConnectionManager;

import dagger.internal.Factory;

import javax.inject.Provider;

import video.player.sdk.core.app.config.feature.FeatureManager;

public final class YVideoAdsUtil_Factory implements Factory<YVideoAdsUtil> {
  public final Provider<FeatureManager> featureManagerProvider;

  public final Provider<ConnectionManager> connectionManagerProvider;

  public YVideoAdsUtil_Factory(Provider<FeatureManager> featureManagerProvider,
      Provider<ConnectionManager> connectionManagerProvider) {
    this.featureManagerProvider = featureManagerProvider;
    this.connectionManagerProvider = connectionManagerProvider;
  }

  @Override
  public YVideoAdsUtil get() {
    // Each call builds a new YVideoAdsUtil; this factory caches no instance.
    return provideInstance(featureManagerProvider, connectionManagerProvider);
  }

  public static YVideoAdsUtil_Factory create(Provider<FeatureManager> featureManagerProvider,
      Provider<ConnectionManager> connectionManagerProvider) {
    return new YVideoAdsUtil_Factory(featureManagerProvider, connectionManagerProvider);
  }

  public static YVideoAdsUtil newYVideoAdsUtil(FeatureManager featureManager,
      ConnectionManager connectionManager) {
    return new YVideoAdsUtil(featureManager, connectionManager);
  }

  public static YVideoAdsUtil provideInstance(Provider<FeatureManager> featureManagerProvider,
      Provider<ConnectionManager> connectionManagerProvider) {
    // Providers are queried now, at call time, not when the factory is created.
    return new YVideoAdsUtil(featureManagerProvider.get(), connectionManagerProvider.get());
  }
}
