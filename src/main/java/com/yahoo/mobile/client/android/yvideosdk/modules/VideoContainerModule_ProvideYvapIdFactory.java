/*
 * Dagger factory that gets the integer id from VideoContainerModule, using the YVideoSdk its
 * provider supplies.
 */
package com.yahoo.mobile.client.android.yvideosdk.modules;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import com.yahoo.mobile.client.android.yvideosdk.YVideoSdk;

import javax.inject.Provider;

public final class VideoContainerModule_ProvideYvapIdFactory implements Factory<Integer> {
  private final VideoContainerModule module;
  private final Provider<YVideoSdk> yVideoSdkProvider;

  public VideoContainerModule_ProvideYvapIdFactory(VideoContainerModule module, Provider<YVideoSdk> yVideoSdkProvider) {
    this.module = module;
    this.yVideoSdkProvider = yVideoSdkProvider;
  }

  @Override
  public Integer get() {
    // Each call resolves the SDK and asks the module again.
    Integer provided = module.provideYvapId(yVideoSdkProvider.get());
    // A null from the module becomes a NullPointerException here.
    return Preconditions.checkNotNull(provided, "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<Integer> create(VideoContainerModule module, Provider<YVideoSdk> yVideoSdkProvider) {
    return new VideoContainerModule_ProvideYvapIdFactory(module, yVideoSdkProvider);
  }

  /** Proxies {@link VideoContainerModule#provideYvapId}. */
  public static int proxyProvideYvapId(VideoContainerModule instance, YVideoSdk ySdk) {
    return instance.provideYvapId(ySdk);
  }
}
