/*
 * Supplies the seed SapiMediaItem, which may be null, by passing a YVideoToolbox from
 * seedVideoToolboxProvider into LightboxModule.seedVideo. Each get resolves the toolbox first and
 * then calls the static helper. Unlike most sibling factories, no null check is applied, which
 * matches the Nullable annotations on get and seedVideo.
 */
package com.yahoo.mobile.client.android.yvideosdk.modules;

import androidx.annotation.Nullable;

import com.dratemex.mobile.client.android.sapiMediaItemProvider.data.SapiMediaItem;
import com.yahoo.mobile.client.android.yvideosdk.YVideoToolbox;

import javax.inject.Provider;

public final class LightboxModule_SeedVideoFactory implements Provider<SapiMediaItem> {
  private final LightboxModule module;

  private final Provider<YVideoToolbox> seedVideoToolboxProvider;

  public LightboxModule_SeedVideoFactory(LightboxModule module,
      Provider<YVideoToolbox> seedVideoToolboxProvider) {
    this.module = module;
    this.seedVideoToolboxProvider = seedVideoToolboxProvider;
  }

  @Override
  @Nullable
  public SapiMediaItem get() {
    // Nothing here checks the toolbox for null before it reaches the module.
    return seedVideo(module, seedVideoToolboxProvider.get());
  }

  public static LightboxModule_SeedVideoFactory create(LightboxModule module,
      Provider<YVideoToolbox> seedVideoToolboxProvider) {
    return new LightboxModule_SeedVideoFactory(module, seedVideoToolboxProvider);
  }

  @Nullable
  public static SapiMediaItem seedVideo(LightboxModule instance, YVideoToolbox seedVideoToolbox) {
    return instance.seedVideo(seedVideoToolbox);
  }
}
