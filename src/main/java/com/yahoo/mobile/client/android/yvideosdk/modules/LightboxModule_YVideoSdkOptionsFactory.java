/*
 * Supplies the SDK options config object from LightboxModule.yVideoSdkOptions; get delegates to
 * the static helper, which calls the module every time and keeps nothing.
 */
package com.yahoo.mobile.client.android.yvideosdk.modules;

import dagger.internal.Preconditions;

import config.OathVideoConfig;

import javax.inject.Provider;

public final class LightboxModule_YVideoSdkOptionsFactory implements Provider<OathVideoConfig> {
  private final LightboxModule module;

  public LightboxModule_YVideoSdkOptionsFactory(LightboxModule module) {
    this.module = module;
  }

  @Override
  public OathVideoConfig get() {
    return yVideoSdkOptions(module);
  }

  public static LightboxModule_YVideoSdkOptionsFactory create(LightboxModule module) {
    return new LightboxModule_YVideoSdkOptionsFactory(module);
  }

  public static OathVideoConfig yVideoSdkOptions(LightboxModule instance) {
    // A null config fails here with a NullPointerException and this message, so the injected
    // config is never null.
    return Preconditions.checkNotNull(instance.yVideoSdkOptions(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
