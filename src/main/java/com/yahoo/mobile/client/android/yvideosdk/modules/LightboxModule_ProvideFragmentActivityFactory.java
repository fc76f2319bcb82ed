/*
 * Hands out the FragmentActivity returned by LightboxModule.provideFragmentActivity; get forwards
 * to the static helper, which calls the module on every request and keeps no copy.
 */
package com.yahoo.mobile.client.android.yvideosdk.modules;

import dagger.internal.Preconditions;

import androidx.fragment.app.FragmentActivity;

import javax.inject.Provider;

public final class LightboxModule_ProvideFragmentActivityFactory implements Provider<FragmentActivity> {
  private final LightboxModule module;

  public LightboxModule_ProvideFragmentActivityFactory(LightboxModule module) {
    this.module = module;
  }

  @Override
  public FragmentActivity get() {
    return provideFragmentActivity(module);
  }

  public static LightboxModule_ProvideFragmentActivityFactory create(LightboxModule module) {
    return new LightboxModule_ProvideFragmentActivityFactory(module);
  }

  public static FragmentActivity provideFragmentActivity(LightboxModule instance) {
    // checkNotNull makes a missing activity fail at injection time with a NullPointerException and
    // this message.
    return Preconditions.checkNotNull(instance.provideFragmentActivity(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
