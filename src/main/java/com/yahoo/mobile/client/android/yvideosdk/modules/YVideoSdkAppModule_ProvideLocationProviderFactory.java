/*
 * Supplies the LocationProvider made by YVideoSdkAppModule.provideLocationProvider to dependency
 * injection. get pulls a context, a LocationManager and a FusedLocationProviderClient from their
 * providers in that order. It passes them with the stored module to the static
 * provideLocationProvider, which rejects a null result. Nothing is cached, so each get asks every
 * provider and the module again.
 */
package com.yahoo.mobile.client.android.yvideosdk.modules;

import android.content.Context;
import android.location.LocationManager;

import com.yahoo.mobile.client.android.yvideosdk.location.LocationProvider;

import java.util.Objects;

import com.google.android.gms.location.FusedLocationProviderClient;

import javax.inject.Provider;

public final class YVideoSdkAppModule_ProvideLocationProviderFactory implements Provider {
  private final YVideoSdkAppModule module;

  private final Provider<Context> contextProvider;

  private final Provider<LocationManager> locationManagerProvider;

  private final Provider<FusedLocationProviderClient> fusedLocationProviderClientProvider;

  public YVideoSdkAppModule_ProvideLocationProviderFactory(
      YVideoSdkAppModule module,
      Provider<Context> contextProvider,
      Provider<LocationManager> locationManagerProvider,
      Provider<FusedLocationProviderClient> fusedLocationProviderClientProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.locationManagerProvider = locationManagerProvider;
    this.fusedLocationProviderClientProvider = fusedLocationProviderClientProvider;
  }

  /**
   * Static entry point that builds a factory from the same four arguments as the constructor.
   */
  public static YVideoSdkAppModule_ProvideLocationProviderFactory create(
      YVideoSdkAppModule module,
      Provider<Context> contextProvider,
      Provider<LocationManager> locationManagerProvider,
      Provider<FusedLocationProviderClient> fusedLocationProviderClientProvider) {
    return new YVideoSdkAppModule_ProvideLocationProviderFactory(module, contextProvider, locationManagerProvider, fusedLocationProviderClientProvider);
  }

  public static LocationProvider provideLocationProvider(YVideoSdkAppModule instance,
      Context context, LocationManager locationManager, FusedLocationProviderClient fusedLocationProviderClient) {
    // A null from the module throws NullPointerException with this message instead of letting a
    // null provider reach callers, because the module method is not marked @Nullable.
    return Objects.requireNonNull(instance.provideLocationProvider(context, locationManager, fusedLocationProviderClient), "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public LocationProvider get() {
    return provideLocationProvider(module, contextProvider.get(), locationManagerProvider.get(), fusedLocationProviderClientProvider.get());
  }
}
