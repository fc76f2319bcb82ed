/*
 * Builds the LightboxView to inject by handing a ContextualLightboxView to
 * LightboxModule.provideLightboxView. Each get first pulls a ContextualLightboxView from
 * contextualLightboxViewProvider and then passes it with the module to the static helper. The
 * dependency is therefore resolved before the module runs, and the returned view is checked to be
 * non-null.
 */
package com.yahoo.mobile.client.android.yvideosdk.modules;

import dagger.internal.Preconditions;

import com.yahoo.mobile.client.android.yvideosdk.ui.lightbox.ContextualLightboxView;
import com.yahoo.mobile.client.android.yvideosdk.ui.lightbox.LightboxView;

import javax.inject.Provider;

public final class LightboxModule_ProvideLightboxViewFactory implements Provider<LightboxView> {
  private final LightboxModule module;

  /**
   * Resolved on every get call; whether it yields a new or a shared view depends on how this
   * provider was built.
   */
  private final Provider<ContextualLightboxView> contextualLightboxViewProvider;

  public LightboxModule_ProvideLightboxViewFactory(LightboxModule module,
      Provider<ContextualLightboxView> contextualLightboxViewProvider) {
    this.module = module;
    this.contextualLightboxViewProvider = contextualLightboxViewProvider;
  }

  @Override
  public LightboxView get() {
    return provideLightboxView(module, contextualLightboxViewProvider.get());
  }

  public static LightboxModule_ProvideLightboxViewFactory create(LightboxModule module,
      Provider<ContextualLightboxView> contextualLightboxViewProvider) {
    return new LightboxModule_ProvideLightboxViewFactory(module, contextualLightboxViewProvider);
  }

  public static LightboxView provideLightboxView(LightboxModule instance,
      ContextualLightboxView contextualLightboxView) {
    return Preconditions.checkNotNull(instance.provideLightboxView(contextualLightboxView), "Cannot return null from a non-@Nullable @Provides method");
  }
}
