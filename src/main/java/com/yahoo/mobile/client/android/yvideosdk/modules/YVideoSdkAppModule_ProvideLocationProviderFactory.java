package com.yahoo.mobile.client.android.yvideosdk.modules;

import android.content.Context;
import android.location.LocationManager;

import com.yahoo.mobile.client.android.yvideosdk.location.LocationProvider;

import java.util.Objects;

import k.m.c.e.l.b;

import o0.a.a;

/**
 * Factory that builds the LocationProvider from a context, a LocationManager and the fused client,
 * all resolved on each get().
 */
public final class YVideoSdkAppModule_ProvideLocationProviderFactory implements a {
  private final YVideoSdkAppModule module;

  private final a<Context> contextProvider;

  private final a<LocationManager> locationManagerProvider;

  private final a<b> fusedLocationProviderClientProvider;

  public YVideoSdkAppModule_ProvideLocationProviderFactory(
      YVideoSdkAppModule module,
      a<Context> contextProvider,
      a<LocationManager> locationManagerProvider,
      a<b> fusedLocationProviderClientProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.locationManagerProvider = locationManagerProvider;
    this.fusedLocationProviderClientProvider = fusedLocationProviderClientProvider;
  }

  public static YVideoSdkAppModule_ProvideLocationProviderFactory create(
      YVideoSdkAppModule module,
      a<Context> contextProvider,
      a<LocationManager> locationManagerProvider,
      a<b> fusedLocationProviderClientProvider) {
    return new YVideoSdkAppModule_ProvideLocationProviderFactory(module, contextProvider, locationManagerProvider, fusedLocationProviderClientProvider);
  }

  /**
   * Unlike the Lightray factory, a null from the module is rejected here with
   * NullPointerException, so callers may rely on a non-null provider.
   */
  public static LocationProvider provideLocationProvider(YVideoSdkAppModule instance,
      Context context, LocationManager locationManager, b fusedLocationProviderClient) {
    return Objects.requireNonNull(instance.provideLocationProvider(context, locationManager, fusedLocationProviderClient), "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public LocationProvider get() {
    // Each call pulls fresh dependencies from the three providers, so a new LocationProvider may
    // result every time.
    return provideLocationProvider(module, contextProvider.get(), locationManagerProvider.get(), fusedLocationProviderClientProvider.get());
  }
}
