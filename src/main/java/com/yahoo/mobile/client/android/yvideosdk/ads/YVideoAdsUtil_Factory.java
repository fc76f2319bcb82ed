package com.yahoo.mobile.client.android.yvideosdk.ads;

import com.yahoo.mobile.client.android.yvideosdk.network.ConnectionManager;

import e0.c.c;

import g0.a.a;

import video.player.sdk.core.app.config.feature.FeatureManager;

/**
 * Provider-based factory; each get call builds a new YVideoAdsUtil rather than reusing one.
 */
public final class YVideoAdsUtil_Factory implements c<YVideoAdsUtil> {
  public final a<FeatureManager> featureManagerProvider;

  public final a<ConnectionManager> connectionManagerProvider;

  public YVideoAdsUtil_Factory(a<FeatureManager> featureManagerProvider,
      a<ConnectionManager> connectionManagerProvider) {
    this.featureManagerProvider = featureManagerProvider;
    this.connectionManagerProvider = connectionManagerProvider;
  }

  @Override
  public YVideoAdsUtil get() {
    return provideInstance(featureManagerProvider, connectionManagerProvider);
  }

  public static YVideoAdsUtil_Factory create(a<FeatureManager> featureManagerProvider,
      a<ConnectionManager> connectionManagerProvider) {
    return new YVideoAdsUtil_Factory(featureManagerProvider, connectionManagerProvider);
  }

  public static YVideoAdsUtil newYVideoAdsUtil(FeatureManager featureManager,
      ConnectionManager connectionManager) {
    return new YVideoAdsUtil(featureManager, connectionManager);
  }

  /**
   * Both providers are queried on every call, so their current instances are used.
   */
  public static YVideoAdsUtil provideInstance(a<FeatureManager> featureManagerProvider,
      a<ConnectionManager> connectionManagerProvider) {
    return new YVideoAdsUtil(featureManagerProvider.get(), connectionManagerProvider.get());
  }
}
