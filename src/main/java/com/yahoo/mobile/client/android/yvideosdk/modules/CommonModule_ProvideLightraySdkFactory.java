/*
 * Supplies the object returned by CommonModule.provideLightraySdk to dependency injection. Each
 * get call asks the application provider for an Application and passes it along with the stored
 * module. The result may be null, as the annotations mark, and nothing is cached, so every get
 * calls the module again.
 */
package com.yahoo.mobile.client.android.yvideosdk.modules;

import android.app.Application;

import androidx.annotation.Nullable;

import javax.inject.Provider;

public final class CommonModule_ProvideLightraySdkFactory implements Provider {
  private final CommonModule module;

  private final Provider<Application> applicationProvider;

  public CommonModule_ProvideLightraySdkFactory(
      CommonModule module, Provider<Application> applicationProvider) {
    this.module = module;
    this.applicationProvider = applicationProvider;
  }

  public static CommonModule_ProvideLightraySdkFactory create(
      CommonModule module, Provider<Application> applicationProvider) {
    return new CommonModule_ProvideLightraySdkFactory(module, applicationProvider);
  }

  @Nullable
  public static Object provideLightraySdk(CommonModule instance, Application application) {
    return instance.provideLightraySdk(application);
  }

  @Override
  @Nullable
  public Object get() {
    return provideLightraySdk(module, applicationProvider.get());
  }
}
