/*
 * Supplies an android.os.Handler from VideoContainerModule, built from a YVideoSdk taken from
 * yVideoSdkProvider. Each get resolves the SDK first and then passes it with the module to the
 * static provideBackgroundHandler, which returns the module's Handler after a null check. The
 * factory holds only the module and the provider, so any reuse of the Handler is up to them.
 */
package com.yahoo.mobile.client.android.yvideosdk.modules;

import dagger.internal.Preconditions;

import android.os.Handler;

import com.yahoo.mobile.client.android.yvideosdk.YVideoSdk;

import javax.inject.Provider;

public final class VideoContainerModule_ProvideBackgroundHandlerFactory implements Provider<Handler> {
  private final VideoContainerModule module;

  private final Provider<YVideoSdk> yVideoSdkProvider;

  public VideoContainerModule_ProvideBackgroundHandlerFactory(VideoContainerModule module,
      Provider<YVideoSdk> yVideoSdkProvider) {
    this.module = module;
    this.yVideoSdkProvider = yVideoSdkProvider;
  }

  @Override
  public Handler get() {
    return provideBackgroundHandler(module, yVideoSdkProvider.get());
  }

  public static VideoContainerModule_ProvideBackgroundHandlerFactory create(
      VideoContainerModule module, Provider<YVideoSdk> yVideoSdkProvider) {
    return new VideoContainerModule_ProvideBackgroundHandlerFactory(module, yVideoSdkProvider);
  }

  public static Handler provideBackgroundHandler(VideoContainerModule instance,
      YVideoSdk yVideoSdk) {
    return Preconditions.checkNotNull(instance.provideBackgroundHandler(yVideoSdk), "Cannot return null from a non-@Nullable @Provides method");
  }
}
