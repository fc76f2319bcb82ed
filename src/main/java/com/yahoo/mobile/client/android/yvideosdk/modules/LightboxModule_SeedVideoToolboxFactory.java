/*
 * Supplies the seed YVideoToolbox from LightboxModule.seedVideoToolbox; get and the static helper
 * both return the module's value as is, including null, which the Nullable annotations allow.
 */
package com.yahoo.mobile.client.android.yvideosdk.modules;

import androidx.annotation.Nullable;

import com.yahoo.mobile.client.android.yvideosdk.YVideoToolbox;

import javax.inject.Provider;

public final class LightboxModule_SeedVideoToolboxFactory implements Provider<YVideoToolbox> {
  private final LightboxModule module;

  public LightboxModule_SeedVideoToolboxFactory(LightboxModule module) {
    this.module = module;
  }

  @Override
  @Nullable
  public YVideoToolbox get() {
    return seedVideoToolbox(module);
  }

  public static LightboxModule_SeedVideoToolboxFactory create(LightboxModule module) {
    return new LightboxModule_SeedVideoToolboxFactory(module);
  }

  @Nullable
  public static YVideoToolbox seedVideoToolbox(LightboxModule instance) {
    // There is no checkNotNull here, so a null toolbox reaches whoever injects it.
    return instance.seedVideoToolbox();
  }
}
