/*
 * Supplies the lightbox videos mode String from LightboxModule; get calls the static helper, which
 * asks the module afresh on each call.
 */
package com.yahoo.mobile.client.android.yvideosdk.modules;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class LightboxModule_ProvideLightboxVideosModeFactory implements Provider<String> {
  private final LightboxModule module;

  public LightboxModule_ProvideLightboxVideosModeFactory(LightboxModule module) {
    this.module = module;
  }

  @Override
  public String get() {
    return provideLightboxVideosMode(module);
  }

  public static LightboxModule_ProvideLightboxVideosModeFactory create(LightboxModule module) {
    return new LightboxModule_ProvideLightboxVideosModeFactory(module);
  }

  /**
   * Rejects a null mode with a NullPointerException carrying this message, so an injected mode
   * string is never null.
   */
  public static String provideLightboxVideosMode(LightboxModule instance) {
    return Preconditions.checkNotNull(instance.provideLightboxVideosMode(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
