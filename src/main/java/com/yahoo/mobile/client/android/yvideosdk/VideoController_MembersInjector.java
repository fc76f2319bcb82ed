/*
 * Copies seven dependencies into fields of a VideoController, one javax.inject Provider per field,
 * in the Dagger members-injection style. injectMembers calls get() on each stored provider and
 * passes the result to a matching static setter, which writes the target field directly. Because
 * the setters are static and public, other code can also set one field at a time without the
 * injector. The create factory and the constructor take the providers in the same order. That
 * order differs from the order of the field declarations.
 */
package com.yahoo.mobile.client.android.yvideosdk;

import android.hardware.display.DisplayManager;


import com.dratemex.mobile.client.android.mediaitemprovider.api.MediaItemDelegate;
import com.dratemex.mobile.client.android.videoconfig.CookieHeaderProvider;
import com.dratemex.mobile.client.android.videoconfig.config.FeatureManager;
import com.yahoo.mobile.client.android.yvideosdk.network.ConnectionManager;

import dagger.MembersInjector;


import javax.inject.Provider;

public final class VideoController_MembersInjector implements MembersInjector<VideoController> {
    /**
     * Each provider is asked for a value on every injectMembers call, so whether controllers share
     * one instance depends on how that binding is scoped.
     */
    private final Provider<ConnectionManager> connectionManagerProvider;
    private final Provider<YAudioManager> mAudioManagerProvider;
    private final Provider<DisplayManager> mDisplayManagerProvider;
    private final Provider<FeatureManager> mFeatureManagerProvider;
    private final Provider<CookieHeaderProvider> mOathVideoConfigProvider;
    private final Provider<MediaItemDelegate> mSapiMediaItemDelegateProvider;
    private final Provider<YVideoErrorCodes> videoStatusCodesProvider;

    /**
     * Positional wiring: the seven arguments must arrive in exactly this order, and a swap between
     * two providers of the same type would not be caught at compile time.
     */
    public VideoController_MembersInjector(Provider<FeatureManager> featureManagerProvider, Provider<CookieHeaderProvider> oathVideoConfigProvider, Provider<YAudioManager> audioManagerProvider, Provider<ConnectionManager> connectionManagerProvider, Provider<YVideoErrorCodes> videoStatusCodesProvider, Provider<DisplayManager> displayManagerProvider, Provider<MediaItemDelegate> sapiMediaItemDelegateProvider) {
        this.mFeatureManagerProvider = featureManagerProvider;
        this.mOathVideoConfigProvider = oathVideoConfigProvider;
        this.mAudioManagerProvider = audioManagerProvider;
        this.connectionManagerProvider = connectionManagerProvider;
        this.videoStatusCodesProvider = videoStatusCodesProvider;
        this.mDisplayManagerProvider = displayManagerProvider;
        this.mSapiMediaItemDelegateProvider = sapiMediaItemDelegateProvider;
    }

    @Override // dagger.MembersInjector
    public void injectMembers(VideoController videoController) {
        // The assignments are independent, so this order only matters on failure: if a later get()
        // throws, the fields set before it stay set.
        injectMFeatureManager(videoController, this.mFeatureManagerProvider.get());
        injectMOathVideoConfig(videoController, this.mOathVideoConfigProvider.get());
        injectMAudioManager(videoController, this.mAudioManagerProvider.get());
        injectConnectionManager(videoController, this.connectionManagerProvider.get());
        injectVideoStatusCodes(videoController, this.videoStatusCodesProvider.get());
        injectMDisplayManager(videoController, this.mDisplayManagerProvider.get());
        injectMSapiMediaItemDelegate(videoController, this.mSapiMediaItemDelegateProvider.get());
    }

    /**
     * Does the same as the constructor and exists so generated code can build the injector through
     * a static call; it takes the same argument order.
     */
    public static MembersInjector<VideoController> create(Provider<FeatureManager> featureManagerProvider, Provider<CookieHeaderProvider> oathVideoConfigProvider, Provider<YAudioManager> audioManagerProvider, Provider<ConnectionManager> connectionManagerProvider, Provider<YVideoErrorCodes> videoStatusCodesProvider, Provider<DisplayManager> displayManagerProvider, Provider<MediaItemDelegate> sapiMediaItemDelegateProvider) {
        return new VideoController_MembersInjector(featureManagerProvider, oathVideoConfigProvider, audioManagerProvider, connectionManagerProvider, videoStatusCodesProvider, displayManagerProvider, sapiMediaItemDelegateProvider);
    }

    /**
     * Like every setter below, it stores the value as given, null included, with no check or
     * conversion.
     */
    public static void injectConnectionManager(VideoController videoController, ConnectionManager connectionManager) {
        videoController.connectionManager = connectionManager;
    }

    public static void injectMAudioManager(VideoController videoController, YAudioManager yAudioManager) {
        videoController.mAudioManager = yAudioManager;
    }

    public static void injectMDisplayManager(VideoController videoController, DisplayManager displayManager) {
        videoController.mDisplayManager = displayManager;
    }

    public static void injectMFeatureManager(VideoController videoController, FeatureManager featureManager) {
        videoController.mFeatureManager = featureManager;
    }

    public static void injectMOathVideoConfig(VideoController videoController, CookieHeaderProvider oathVideoConfig) {
        videoController.mOathVideoConfig = oathVideoConfig;
    }

    public static void injectMSapiMediaItemDelegate(VideoController videoController, MediaItemDelegate mediaItemDelegate) {
        videoController.mSapiMediaItemDelegate = mediaItemDelegate;
    }

    public static void injectVideoStatusCodes(VideoController videoController, YVideoErrorCodes yVideoErrorCodes) {
        videoController.videoStatusCodes = yVideoErrorCodes;
    }
}
