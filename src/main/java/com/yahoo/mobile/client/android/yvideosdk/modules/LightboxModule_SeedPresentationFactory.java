/*
 * Supplies the seed VideoPresentation from LightboxModule.seedPresentation; get routes through the
 * static seedPresentation helper, so injected and direct callers get the same null check.
 */
package com.yahoo.mobile.client.android.yvideosdk.modules;

import dagger.internal.Preconditions;

import com.yahoo.mobile.client.android.yvideosdk.ui.presentation.VideoPresentation;

import javax.inject.Provider;

public final class LightboxModule_SeedPresentationFactory implements Provider<VideoPresentation> {
  private final LightboxModule module;

  public LightboxModule_SeedPresentationFactory(LightboxModule module) {
    this.module = module;
  }

  @Override
  public VideoPresentation get() {
    return seedPresentation(module);
  }

  public static LightboxModule_SeedPresentationFactory create(LightboxModule module) {
    return new LightboxModule_SeedPresentationFactory(module);
  }

  public static VideoPresentation seedPresentation(LightboxModule instance) {
    // Throws a NullPointerException with this message if the module returns no presentation.
    return Preconditions.checkNotNull(instance.seedPresentation(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
