/*
 * Supplies the List of ContextualManager objects for injection by asking LightboxModule for them
 * with a YVideoSdk taken from a second provider. Each get call pulls a YVideoSdk from
 * videoSdkProvider and passes it to the static provideContextualManagers helper, which calls the
 * module and rejects a null result.
 */
package com.yahoo.mobile.client.android.yvideosdk.modules;

import dagger.internal.Preconditions;

import com.yahoo.mobile.client.android.yvideosdk.YVideoSdk;
import com.yahoo.mobile.client.android.yvideosdk.ui.lightbox.contextual.client.ContextualManager;

import javax.inject.Provider;

import java.util.List;

public final class LightboxModule_ProvideContextualManagersFactory implements Provider<List<ContextualManager>> {
  private final LightboxModule module;

  private final Provider<YVideoSdk> videoSdkProvider;

  public LightboxModule_ProvideContextualManagersFactory(LightboxModule module,
      Provider<YVideoSdk> videoSdkProvider) {
    this.module = module;
    this.videoSdkProvider = videoSdkProvider;
  }

  @Override
  public List<ContextualManager> get() {
    return provideContextualManagers(module, videoSdkProvider.get());
  }

  public static LightboxModule_ProvideContextualManagersFactory create(LightboxModule module,
      Provider<YVideoSdk> videoSdkProvider) {
    return new LightboxModule_ProvideContextualManagersFactory(module, videoSdkProvider);
  }

  public static List<ContextualManager> provideContextualManagers(LightboxModule instance,
      YVideoSdk videoSdk) {
    // Preconditions.checkNotNull throws a NullPointerException carrying this message when the
    // module returns null, so callers of get never receive null.
    return Preconditions.checkNotNull(instance.provideContextualManagers(videoSdk), "Cannot return null from a non-@Nullable @Provides method");
  }
}
