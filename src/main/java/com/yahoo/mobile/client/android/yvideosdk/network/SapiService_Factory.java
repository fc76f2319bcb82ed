/*
 * Supplies SapiService instances: get resolves an InputOptionsVideoRequesterFactory from the
 * provider on each call and passes it to newInstance.
 */
package com.yahoo.mobile.client.android.yvideosdk.network;

import javax.inject.Provider;

public final class SapiService_Factory implements Provider {
  private final Provider<InputOptionsVideoRequesterFactory> inputOptionsVideoRequesterFactoryProvider;

  public SapiService_Factory(
      Provider<InputOptionsVideoRequesterFactory> inputOptionsVideoRequesterFactoryProvider) {
    this.inputOptionsVideoRequesterFactoryProvider = inputOptionsVideoRequesterFactoryProvider;
  }

  @Override
  public SapiService get() {
    return newInstance(inputOptionsVideoRequesterFactoryProvider.get());
  }

  public static SapiService_Factory create(
      Provider<InputOptionsVideoRequesterFactory> inputOptionsVideoRequesterFactoryProvider) {
    return new SapiService_Factory(inputOptionsVideoRequesterFactoryProvider);
  }

  /**
   * The parameter is typed as Object and cast, so passing anything other than an
   * InputOptionsVideoRequesterFactory fails with ClassCastException at run time.
   */
  public static SapiService newInstance(
      Object inputOptionsVideoRequesterFactory) {
    return new SapiService((InputOptionsVideoRequesterFactory) inputOptionsVideoRequesterFactory);
  }
}
