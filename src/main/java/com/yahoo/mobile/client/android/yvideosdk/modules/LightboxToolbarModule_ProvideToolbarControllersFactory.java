/*
 * Supplies the List of LightboxToolbar.IconController objects from a LightboxToolbarModule, not
 * from the LightboxModule that most factories in this package use. get forwards to the static
 * provideToolbarControllers helper, which calls the module on every request, so each injection
 * gets whatever list the module returns at that time.
 */
package com.yahoo.mobile.client.android.yvideosdk.modules;

import dagger.internal.Preconditions;

import com.yahoo.mobile.client.android.yvideosdk.ui.lightbox.LightboxToolbar;

import javax.inject.Provider;

import java.util.List;

public final class LightboxToolbarModule_ProvideToolbarControllersFactory implements Provider<List<LightboxToolbar.IconController>> {
  private final LightboxToolbarModule module;

  public LightboxToolbarModule_ProvideToolbarControllersFactory(LightboxToolbarModule module) {
    this.module = module;
  }

  @Override
  public List<LightboxToolbar.IconController> get() {
    return provideToolbarControllers(module);
  }

  public static LightboxToolbarModule_ProvideToolbarControllersFactory create(
      LightboxToolbarModule module) {
    return new LightboxToolbarModule_ProvideToolbarControllersFactory(module);
  }

  public static List<LightboxToolbar.IconController> provideToolbarControllers(
      LightboxToolbarModule instance) {
    // Only a null list is rejected; an empty list passes.
    return Preconditions.checkNotNull(instance.provideToolbarControllers(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
