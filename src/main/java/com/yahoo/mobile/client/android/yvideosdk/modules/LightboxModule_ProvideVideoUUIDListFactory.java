/*
 * Supplies the List of video UUID strings from LightboxModule; get calls the static helper, which
 * queries the module on each request and returns the list reference it gets.
 */
package com.yahoo.mobile.client.android.yvideosdk.modules;

import dagger.internal.Preconditions;

import javax.inject.Provider;

import java.util.List;

public final class LightboxModule_ProvideVideoUUIDListFactory implements Provider<List<String>> {
  private final LightboxModule module;

  public LightboxModule_ProvideVideoUUIDListFactory(LightboxModule module) {
    this.module = module;
  }

  @Override
  public List<String> get() {
    return provideVideoUUIDList(module);
  }

  public static LightboxModule_ProvideVideoUUIDListFactory create(LightboxModule module) {
    return new LightboxModule_ProvideVideoUUIDListFactory(module);
  }

  public static List<String> provideVideoUUIDList(LightboxModule instance) {
    // An empty list passes this check; only null is rejected, with a NullPointerException carrying
    // this message.
    return Preconditions.checkNotNull(instance.provideVideoUUIDList(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
