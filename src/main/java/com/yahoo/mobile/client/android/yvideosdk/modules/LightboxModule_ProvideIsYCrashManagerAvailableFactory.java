/*
 * Exposes the module's boolean from provideIsYCrashManagerAvailable as a Provider of Boolean. The
 * static helper returns a primitive boolean, which get autoboxes, so unlike the sibling factories
 * there is no null check, since a primitive cannot be null.
 */
package com.yahoo.mobile.client.android.yvideosdk.modules;

import javax.inject.Provider;

public final class LightboxModule_ProvideIsYCrashManagerAvailableFactory implements Provider<Boolean> {
  private final LightboxModule module;

  public LightboxModule_ProvideIsYCrashManagerAvailableFactory(LightboxModule module) {
    this.module = module;
  }

  @Override
  public Boolean get() {
    return provideIsYCrashManagerAvailable(module);
  }

  public static LightboxModule_ProvideIsYCrashManagerAvailableFactory create(LightboxModule module) {
    return new LightboxModule_ProvideIsYCrashManagerAvailableFactory(module);
  }

  public static boolean provideIsYCrashManagerAvailable(LightboxModule instance) {
    return instance.provideIsYCrashManagerAvailable();
  }
}
