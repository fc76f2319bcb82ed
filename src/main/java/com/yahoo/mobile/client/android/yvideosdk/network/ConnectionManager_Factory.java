/*
 * Builds ConnectionManager objects on demand: get pulls a ConnectivityManager from the wrapped
 * provider on each call and hands it to newInstance, so every call yields a new ConnectionManager.
 */
package com.yahoo.mobile.client.android.yvideosdk.network;

import android.net.ConnectivityManager;

import javax.inject.Provider;

public final class ConnectionManager_Factory implements Provider {
  private final Provider<ConnectivityManager> connectivityManagerProvider;

  public ConnectionManager_Factory(Provider<ConnectivityManager> connectivityManagerProvider) {
    this.connectivityManagerProvider = connectivityManagerProvider;
  }

  @Override
  public ConnectionManager get() {
    return newInstance(connectivityManagerProvider.get());
  }

  /**
   * Only wraps the given provider; no ConnectivityManager is resolved until get is called.
   */
  public static ConnectionManager_Factory create(
      Provider<ConnectivityManager> connectivityManagerProvider) {
    return new ConnectionManager_Factory(connectivityManagerProvider);
  }

  public static ConnectionManager newInstance(ConnectivityManager connectivityManager) {
    return new ConnectionManager(connectivityManager);
  }
}
