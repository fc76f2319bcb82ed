/*
 * Supplies an android.location.Location from LightboxModule; get delegates to the static
 * provideLocation, which calls the module each time.
 */
package com.yahoo.mobile.client.android.yvideosdk.modules;

import dagger.internal.Preconditions;

import android.location.Location;

import javax.inject.Provider;

public final class LightboxModule_ProvideLocationFactory implements Provider<Location> {
  private final LightboxModule module;

  public LightboxModule_ProvideLocationFactory(LightboxModule module) {
    this.module = module;
  }

  @Override
  public Location get() {
    return provideLocation(module);
  }

  public static LightboxModule_ProvideLocationFactory create(LightboxModule module) {
    return new LightboxModule_ProvideLocationFactory(module);
  }

  public static Location provideLocation(LightboxModule instance) {
    // A module that has no Location and returns null makes this throw a NullPointerException,
    // since the binding is not marked nullable.
    return Preconditions.checkNotNull(instance.provideLocation(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
