/*
 * Supplies InputOptionsVideoRequesterFactory instances: get resolves the config and network util
 * from their providers on every call and passes them to newInstance, so each call builds a new
 * factory object. create only stores the providers.
 */
package com.yahoo.mobile.client.android.yvideosdk.network;

import config.VideoConfig;

import javax.inject.Provider;

public final class InputOptionsVideoRequesterFactory_Factory implements Provider {
  private final Provider<VideoConfig> optionsProvider;

  private final Provider<YVideoNetworkUtil> networkUtilProvider;

  public InputOptionsVideoRequesterFactory_Factory(Provider<VideoConfig> optionsProvider,
      Provider<YVideoNetworkUtil> networkUtilProvider) {
    this.optionsProvider = optionsProvider;
    this.networkUtilProvider = networkUtilProvider;
  }

  @Override
  public InputOptionsVideoRequesterFactory get() {
    return newInstance(optionsProvider.get(), networkUtilProvider.get());
  }

  public static InputOptionsVideoRequesterFactory_Factory create(
      Provider<VideoConfig> optionsProvider, Provider<YVideoNetworkUtil> networkUtilProvider) {
    return new InputOptionsVideoRequesterFactory_Factory(optionsProvider, networkUtilProvider);
  }

  /**
   * Direct construction path for callers that already hold both dependencies, bypassing the
   * providers.
   */
  public static InputOptionsVideoRequesterFactory newInstance(
      VideoConfig options, YVideoNetworkUtil networkUtil) {
    return new InputOptionsVideoRequesterFactory(options, networkUtil);
  }
}
