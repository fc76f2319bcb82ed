/*
 * Supplies LightboxVideoRecyclerViewAdapter instances through the javax.inject Provider interface
 * by holding three dependency providers and resolving them only when get() is called. The static
 * create method wraps the providers in a factory. The static newInstance method builds an adapter
 * from values that are already resolved, and get() hands its resolved values to newInstance in
 * constructor order.
 */
package com.yahoo.mobile.client.android.yvideosdk.ui.lightbox.contextual;

import com.yahoo.mobile.client.android.yvideosdk.manager.AutoPlayManager;
import com.yahoo.mobile.client.android.yvideosdk.ui.lightbox.LightboxVideoFactory;
import com.yahoo.mobile.client.android.yvideosdk.ui.lightbox.contextual.client.ContextualManager;

import javax.inject.Provider;

import java.util.List;

public final class LightboxVideoRecyclerViewAdapter_Factory implements Provider<LightboxVideoRecyclerViewAdapter> {

  private final Provider<AutoPlayManager> autoPlayManagerProvider;

  private final Provider<List<ContextualManager>> contextualManagersProvider;

  private final Provider<LightboxVideoFactory> lightboxVideoFactoryProvider;

  public LightboxVideoRecyclerViewAdapter_Factory(
      Provider<AutoPlayManager> autoPlayManagerProvider,
      Provider<List<ContextualManager>> contextualManagersProvider,
      Provider<LightboxVideoFactory> lightboxVideoFactoryProvider) {
    this.autoPlayManagerProvider = autoPlayManagerProvider;
    this.contextualManagersProvider = contextualManagersProvider;
    this.lightboxVideoFactoryProvider = lightboxVideoFactoryProvider;
  }

  @Override
  public LightboxVideoRecyclerViewAdapter get() {
    // Each call asks every provider for a value again, so whether adapters share a manager list or
    // factory depends only on how those providers are scoped.
    return newInstance(autoPlayManagerProvider.get(), contextualManagersProvider.get(), lightboxVideoFactoryProvider.get());
  }

  public static LightboxVideoRecyclerViewAdapter_Factory create(
      Provider<AutoPlayManager> autoPlayManagerProvider,
      Provider<List<ContextualManager>> contextualManagersProvider,
      Provider<LightboxVideoFactory> lightboxVideoFactoryProvider) {
    return new LightboxVideoRecyclerViewAdapter_Factory(autoPlayManagerProvider, contextualManagersProvider, lightboxVideoFactoryProvider);
  }

  /**
   * Takes plain values instead of providers, for callers that already hold the dependencies.
   */
  public static LightboxVideoRecyclerViewAdapter newInstance(AutoPlayManager autoPlayManager,
      List<ContextualManager> contextualManagers, LightboxVideoFactory lightboxVideoFactory) {
    return new LightboxVideoRecyclerViewAdapter(autoPlayManager, contextualManagers, lightboxVideoFactory);
  }
}
