/*
 * Supplies the experience name String from LightboxModule; get delegates to the static helper,
 * which calls the module on each request, so nothing is cached here.
 */
package com.yahoo.mobile.client.android.yvideosdk.modules;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class LightboxModule_ProvideExperienceNameFactory implements Provider<String> {
  private final LightboxModule module;

  public LightboxModule_ProvideExperienceNameFactory(LightboxModule module) {
    this.module = module;
  }

  @Override
  public String get() {
    return provideExperienceName(module);
  }

  public static LightboxModule_ProvideExperienceNameFactory create(LightboxModule module) {
    return new LightboxModule_ProvideExperienceNameFactory(module);
  }

  public static String provideExperienceName(LightboxModule instance) {
    // A null name from the module fails here with a NullPointerException instead of reaching the
    // injection site.
    return Preconditions.checkNotNull(instance.provideExperienceName(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
