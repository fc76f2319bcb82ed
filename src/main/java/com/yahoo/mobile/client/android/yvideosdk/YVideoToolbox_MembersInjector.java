/*
 * Fills the dependency fields of a YVideoToolbox from nine javax.inject providers, in Dagger's
 * members-injector style. The providers are fixed once at construction, either directly or through
 * create. Each injectMembers call then pulls one value from every provider and stores it on the
 * given instance. Seven of the values go through the static helpers of
 * VideoController_MembersInjector, and the last two are written straight into the instance's
 * sapiMediaItemDelegate and yVideoSdk fields by this class's own static helpers.
 */
package com.yahoo.mobile.client.android.yvideosdk;

import android.hardware.display.DisplayManager;

import config.VideoConfig;

import com.dratemex.mobile.client.android.mediaitemprovider.api.MediaItemDelegate;
import com.yahoo.mobile.client.android.yvideosdk.network.ConnectionManager;

import features.FeatureManager;

import javax.inject.Provider;

import dagger.MembersInjector;

public final class YVideoToolbox_MembersInjector implements MembersInjector<YVideoToolbox> {
  private final Provider<FeatureManager> mFeatureManagerProvider;

  private final Provider<VideoConfig> mOathVideoConfigProvider;

  private final Provider<YAudioManager> mAudioManagerProvider;

  private final Provider<ConnectionManager> connectionManagerProvider;

  private final Provider<YVideoErrorCodes> videoStatusCodesProvider;

  private final Provider<DisplayManager> mDisplayManagerProvider;

  /**
   * This field and the next share the type Provider<MediaItemDelegate> but feed different targets:
   * this one goes through VideoController_MembersInjector, and the next one goes into
   * YVideoToolbox.sapiMediaItemDelegate, so the two may supply different delegates.
   */
  private final Provider<MediaItemDelegate> mSapiMediaItemDelegateProvider;

  private final Provider<MediaItemDelegate> sapiMediaItemDelegateProvider;

  private final Provider<YVideoSdk> yVideoSdkProvider;

  /**
   * Arguments are bound by position only, and the two MediaItemDelegate providers share a type, so
   * swapping them still compiles but sends each delegate to the other target.
   */
  public YVideoToolbox_MembersInjector(Provider<FeatureManager> mFeatureManagerProvider,
      Provider<VideoConfig> mOathVideoConfigProvider,
      Provider<YAudioManager> mAudioManagerProvider,
      Provider<ConnectionManager> connectionManagerProvider,
      Provider<YVideoErrorCodes> videoStatusCodesProvider,
      Provider<DisplayManager> mDisplayManagerProvider,
      Provider<MediaItemDelegate> mSapiMediaItemDelegateProvider,
      Provider<MediaItemDelegate> sapiMediaItemDelegateProvider,
      Provider<YVideoSdk> yVideoSdkProvider) {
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
    VideoController_MembersInjector.injectMFeatureManager(instance, mFeatureManagerProvider.get());
    VideoController_MembersInjector.injectMOathVideoConfig(instance, mOathVideoConfigProvider.get());
    VideoController_MembersInjector.injectMAudioManager(instance, mAudioManagerProvider.get());
    VideoController_MembersInjector.injectConnectionManager(instance, connectionManagerProvider.get());
    VideoController_MembersInjector.injectVideoStatusCodes(instance, videoStatusCodesProvider.get());
    VideoController_MembersInjector.injectMDisplayManager(instance, mDisplayManagerProvider.get());
    VideoController_MembersInjector.injectMSapiMediaItemDelegate(instance, mSapiMediaItemDelegateProvider.get());
    injectSapiMediaItemDelegate(instance, sapiMediaItemDelegateProvider.get());
    injectYVideoSdk(instance, yVideoSdkProvider.get());
  }

  /**
   * Static factory that does the same as the constructor and takes the parameters in the same
   * order.
   */
  public static MembersInjector<YVideoToolbox> create(
      Provider<FeatureManager> mFeatureManagerProvider,
      Provider<VideoConfig> mOathVideoConfigProvider,
      Provider<YAudioManager> mAudioManagerProvider,
      Provider<ConnectionManager> connectionManagerProvider,
      Provider<YVideoErrorCodes> videoStatusCodesProvider,
      Provider<DisplayManager> mDisplayManagerProvider,
      Provider<MediaItemDelegate> mSapiMediaItemDelegateProvider,
      Provider<MediaItemDelegate> sapiMediaItemDelegateProvider,
      Provider<YVideoSdk> yVideoSdkProvider) {
    return new YVideoToolbox_MembersInjector(mFeatureManagerProvider, mOathVideoConfigProvider, mAudioManagerProvider, connectionManagerProvider, videoStatusCodesProvider, mDisplayManagerProvider, mSapiMediaItemDelegateProvider, sapiMediaItemDelegateProvider, yVideoSdkProvider);
  }

  /**
   * Plain field assignment with no null check; it can also be called on its own to set or replace
   * the delegate without running the other injections.
   */
  public static void injectSapiMediaItemDelegate(YVideoToolbox instance,
      MediaItemDelegate sapiMediaItemDelegate) {
    instance.sapiMediaItemDelegate = sapiMediaItemDelegate;
  }

  public static void injectYVideoSdk(YVideoToolbox instance, YVideoSdk yVideoSdk) {
    instance.yVideoSdk = yVideoSdk;
  }
}
