package com.yahoo.mobile.client.android.yvideosdk;

import android.hardware.display.DisplayManager;

import config.VideoConfig;

import com.dratemex.mobile.client.android.mediaitemprovider.api.MediaItemDelegate;
import com.yahoo.mobile.client.android.yvideosdk.network.ConnectionManager;

import features.FeatureManager;

import fo.a_2;

import um.b_2;

/**
 * Members injector for YVideoToolbox. It holds one provider per injected field and, on each
 * injectMembers call, copies a freshly fetched value into that field.
 */
public final class YVideoToolbox_MembersInjector implements b_2<YVideoToolbox> {
  private final a_2<FeatureManager> mFeatureManagerProvider;

  private final a_2<VideoConfig> mOathVideoConfigProvider;

  private final a_2<YAudioManager> mAudioManagerProvider;

  private final a_2<ConnectionManager> connectionManagerProvider;

  private final a_2<YVideoErrorCodes> videoStatusCodesProvider;

  private final a_2<DisplayManager> mDisplayManagerProvider;

  private final a_2<MediaItemDelegate> mSapiMediaItemDelegateProvider;

  private final a_2<MediaItemDelegate> sapiMediaItemDelegateProvider;

  private final a_2<YVideoSdk> yVideoSdkProvider;

  /**
   * The parameter order has to match create() and the call in it. The two MediaItemDelegate
   * providers share a type, so swapping them still compiles but wires the wrong delegate.
   */
  public YVideoToolbox_MembersInjector(a_2<FeatureManager> mFeatureManagerProvider,
      a_2<VideoConfig> mOathVideoConfigProvider,
      a_2<YAudioManager> mAudioManagerProvider,
      a_2<ConnectionManager> connectionManagerProvider,
      a_2<YVideoErrorCodes> videoStatusCodesProvider,
      a_2<DisplayManager> mDisplayManagerProvider,
      a_2<MediaItemDelegate> mSapiMediaItemDelegateProvider,
      a_2<MediaItemDelegate> sapiMediaItemDelegateProvider,
      a_2<YVideoSdk> yVideoSdkProvider) {
    this.mFeatureManagerProvider = mFeatureManagerProvider;
    this.mOathVideoConfigProvider = mOathVideoConfigProvider;
    this.mAudioManagerProvider = mAudioManagerProvider;
    this.connectionManagerProvider = connectionManagerProvider;
    this.videoStatusCodesProvider = videoStatusCodesProvider;
    this.mDisplayManagerProvider = mDisplayManagerProvider;
    this.mSapiMediaItemDelegateProvider = mSapiMediaItemDelegateProvider;
    this.sapiMediaItemDelegateProvider = sapiMediaItemDelegateProvider;
    this.yVideoSdkProvider = yVideoSdkProvider;
  }

  @Override
  public void injectMembers(YVideoToolbox instance) {
    // Inherited fields are filled first through the superclass injector. Each provider's get() is
    // called once per injection, and the results are assigned in this fixed order.
    VideoController_MembersInjector.injectMFeatureManager(instance, mFeatureManagerProvider.get());
    VideoController_MembersInjector.injectMOathVideoConfig(instance, mOathVideoConfigProvider.get());
    VideoController_MembersInjector.injectMAudioManager(instance, mAudioManagerProvider.get());
    VideoController_MembersInjector.injectConnectionManager(instance, connectionManagerProvider.get());
    VideoController_MembersInjector.injectVideoStatusCodes(instance, videoStatusCodesProvider.get());
    VideoController_MembersInjector.injectMDisplayManager(instance, mDisplayManagerProvider.get());
    // Same type as the delegate two lines down, but it comes from a separate provider and lands in
    // a separate field, so the two may hold different objects.
    VideoController_MembersInjector.injectMSapiMediaItemDelegate(instance, mSapiMediaItemDelegateProvider.get());
    // These two fields are declared on YVideoToolbox itself, so they are set here rather than
    // through VideoController_MembersInjector, and they are set after the inherited fields.
    injectSapiMediaItemDelegate(instance, sapiMediaItemDelegateProvider.get());
    injectYVideoSdk(instance, yVideoSdkProvider.get());
  }

  public static b_2<YVideoToolbox> create(
      a_2<FeatureManager> mFeatureManagerProvider,
      a_2<VideoConfig> mOathVideoConfigProvider,
      a_2<YAudioManager> mAudioManagerProvider,
      a_2<ConnectionManager> connectionManagerProvider,
      a_2<YVideoErrorCodes> videoStatusCodesProvider,
      a_2<DisplayManager> mDisplayManagerProvider,
      a_2<MediaItemDelegate> mSapiMediaItemDelegateProvider,
      a_2<MediaItemDelegate> sapiMediaItemDelegateProvider,
      a_2<YVideoSdk> yVideoSdkProvider) {
    return new YVideoToolbox_MembersInjector(mFeatureManagerProvider, mOathVideoConfigProvider, mAudioManagerProvider, connectionManagerProvider, videoStatusCodesProvider, mDisplayManagerProvider, mSapiMediaItemDelegateProvider, sapiMediaItemDelegateProvider, yVideoSdkProvider);
  }

  /**
   * Writes the field directly, so it is also usable on an instance built by hand.
   */
  public static void injectSapiMediaItemDelegate(YVideoToolbox instance,
      MediaItemDelegate sapiMediaItemDelegate) {
    instance.sapiMediaItemDelegate = sapiMediaItemDelegate;
  }

  public static void injectYVideoSdk(YVideoToolbox instance, YVideoSdk yVideoSdk) {
    instance.yVideoSdk = yVideoSdk;
  }
}
