/*
 * Holds the values a Lightbox activity is opened with and hands them, plus objects derived from
 * them, to the activity's dependency graph. The constructor picks the seed presentation once,
 * either from the caller's map or as a new audio-only one. That seed then feeds seedVideoToolbox,
 * whose player in turn feeds seedVideo. provideAutoPlayManager reads the toolbar controllers to
 * learn which optional features exist and links the manager to the lightbox model for next-video
 * decisions.
 */
package com.yahoo.mobile.client.android.yvideosdk.modules;

import android.location.Location;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import config.VideoSdkConfig;

import com.dratemex.mobile.client.android.sapiMediaItemProvider.data.SapiMediaItem;
import com.yahoo.mobile.client.android.yvideosdk.YVideoInfo;
import com.yahoo.mobile.client.android.yvideosdk.YVideoSdk;
import com.yahoo.mobile.client.android.yvideosdk.YVideoToolbox;
import com.yahoo.mobile.client.android.yvideosdk.component.LightboxActivityScope;
import com.yahoo.mobile.client.android.yvideosdk.manager.AutoPlayManager;
import com.yahoo.mobile.client.android.yvideosdk.manager.LightboxAutoPlayManager;
import com.yahoo.mobile.client.android.yvideosdk.ui.lightbox.ContextualLightboxView;
import com.yahoo.mobile.client.android.yvideosdk.ui.lightbox.LightboxActivity;
import com.yahoo.mobile.client.android.yvideosdk.ui.lightbox.LightboxModel;
import com.yahoo.mobile.client.android.yvideosdk.ui.lightbox.LightboxToolbar;
import com.yahoo.mobile.client.android.yvideosdk.ui.lightbox.LightboxView;
import com.yahoo.mobile.client.android.yvideosdk.ui.lightbox.contextual.client.ContextualManager;
import com.yahoo.mobile.client.android.yvideosdk.ui.lightbox.contextual.description.ContextualDescriptionManager;
import com.yahoo.mobile.client.android.yvideosdk.ui.lightbox.toolbar.ChromeCastToolbarIconController;
import com.yahoo.mobile.client.android.yvideosdk.ui.lightbox.toolbar.PopOutToolbarIconController;
import com.yahoo.mobile.client.android.yvideosdk.ui.presentation.AudioOnlyPresentation;
import com.yahoo.mobile.client.android.yvideosdk.ui.presentation.VideoPresentation;

import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Provides the dependencies of the Lightbox activity.
 */
public class LightboxModule {
    private final LightboxActivity mLightboxActivity;
    private final String mExperienceName;
    private final String mLightboxVideosMode;
    private final List<String> mVideoUUIDList;
    private final Location mLocation;
    private final boolean mShowMute;
    /**
     * Either reused from the caller's map or created in the constructor; never reassigned
     * afterwards.
     */
    private final VideoPresentation mSeedPresentation;

    /**
     * Parameterized constructor which initializes LightboxModule
     * @param activity Instance of LightboxActivity which contains the lightbox.
     * @param presoMap Which contains seed video presentations to reuse for Lightbox videos
     * @param experienceName mExperienceName passed to YVideoSdk
     * @param lightboxVideosMode mLightboxVideosMode passed to Lightbox Activity from client
     * @param videoUUIDList mVideoUUIDList passed to lightbox activity from client
     * @param location Location object which contains user's current location
     * @param isMuteButtonVisible Flag to determine if mute toggle button is shown
     */
    public LightboxModule(final LightboxActivity activity,
                          final Map<String, VideoPresentation> presoMap,
                          String experienceName,
                          String lightboxVideosMode,
                          List<String> videoUUIDList,
                          final Location location,
                          final boolean isMuteButtonVisible) {
        // All values are stored as given; the list is not copied, so later changes by the caller
        // show through to the providers.
        mLightboxActivity = activity;
        mExperienceName = experienceName;
        mLightboxVideosMode = lightboxVideosMode;
        mVideoUUIDList = videoUUIDList;
        mLocation = location;
        mShowMute = isMuteButtonVisible;
        // Logic to determine seed video
        String seedUUID = mVideoUUIDList.get(0);
        if(presoMap.containsKey(seedUUID)) {
            mSeedPresentation = presoMap.get(seedUUID);
        } else {
            // With no presentation to reuse, an audio-only one with continuous play on is made and
            // stored back in the caller's map under the seed id, so a later module built with the
            // same map reuses it.
            mSeedPresentation = new AudioOnlyPresentation(mLightboxActivity, mExperienceName);
            mSeedPresentation.setContinuousPlayEnabled(true);
            presoMap.put(seedUUID, mSeedPresentation);
        }
    }

    @LightboxActivityScope
    public boolean provideIsYCrashManagerAvailable() {
        return true;
    }

    @LightboxActivityScope
    @Nullable
    public SapiMediaItem seedVideo(@Nullable final YVideoToolbox seedVideoToolbox) {
        if (seedVideoToolbox == null) {
            return null;
        }

        // seedVideo used by ContextualView to get video title and creation date
        YVideoInfo videoInfo = seedVideoToolbox.getVideoInfo();
        // In the "cont-play" mode the play list's seed video info replaces the toolbox's current
        // video, provided a delegate and a play list exist; otherwise the current video info is
        // used.
        if ("cont-play".equals(mLightboxVideosMode)
                && seedVideoToolbox.getContinuousPlayDelegate() != null
                && seedVideoToolbox.getContinuousPlayDelegate().getVideoPlayList() != null) {
            videoInfo = seedVideoToolbox.getContinuousPlayDelegate().getVideoPlayList().getSeedVideoInfo();
        }

        // Only a SapiMediaItem is returned; a null info or another media item type gives null.
        if (videoInfo != null && videoInfo.getMediaItem() instanceof SapiMediaItem) {
            return (SapiMediaItem) videoInfo.getMediaItem();
        }
        return null;
    }

    @LightboxActivityScope
    public FragmentManager fragmentManager() {
        // Each call asks the activity for its support fragment manager.
        return mLightboxActivity.getSupportFragmentManager();
    }

    @LightboxActivityScope
    public LightboxView provideLightboxView(final ContextualLightboxView lightboxView){
        // Binds the contextual lightbox view as the LightboxView the graph hands out.
        return lightboxView;
    }

    @LightboxActivityScope @NonNull
    public FragmentActivity provideFragmentActivity() {
        return mLightboxActivity;
    }

    @LightboxActivityScope @NonNull
    public VideoPresentation seedPresentation() {
        return mSeedPresentation;
    }

    @LightboxActivityScope
    public List<ContextualManager> provideContextualManagers(final YVideoSdk videoSdk) {
        List<ContextualManager> managers = videoSdk.getContextualManagers();
        // Falls back to one description manager when the SDK has none registered; the fallback
        // list is immutable.
        if (managers.isEmpty()) {
            managers = Collections.singletonList(new ContextualDescriptionManager());
        }
        return managers;
    }

    @LightboxActivityScope @Nullable
    public YVideoToolbox seedVideoToolbox() {
        // Returns the seed presentation's player, which may be null, matching the Nullable mark.
        return (mSeedPresentation == null ? null : mSeedPresentation.getPlayer());
    }

    @LightboxActivityScope
    public VideoSdkConfig yVideoSdkOptions() {
        // Reads the config from the SDK singleton rather than from any constructor argument.
        return YVideoSdk.getInstance().getConfig();
    }

    @LightboxActivityScope
    public AutoPlayManager provideAutoPlayManager(final LightboxModel lightboxModel,
                                                  final List<LightboxToolbar.IconController> controllers) {
        // Both flags start false, and each becomes true if any controller of the matching type is
        // present; a controller of another type changes neither.
        boolean isPopOutActive = false;
        boolean isCastActive = false;
        for (LightboxToolbar.IconController c : controllers) {
            if (c instanceof PopOutToolbarIconController) {
                isPopOutActive = true;
            } else if (c instanceof ChromeCastToolbarIconController) {
                isCastActive = true;
            }
        }
        // The callback reads the model on each call, so next-video checks reflect the model's
        // state at that moment rather than at creation.
        return new LightboxAutoPlayManager(mLightboxActivity, mSeedPresentation, isPopOutActive, isCastActive,
            new LightboxAutoPlayManager.Callback() {
                @Override
                public boolean hasNextVideo() {
                    return lightboxModel.hasNextVideo();
                }
                @Override
                public void onPlayNextVideo(final String uniqueId) {
                    lightboxModel.playNextVideo(uniqueId);
                }
            },
                mShowMute);
    }

    @LightboxActivityScope
    public String provideExperienceName() {
        return mExperienceName;
    }

    @LightboxActivityScope
    public String provideLightboxVideosMode() {
        return mLightboxVideosMode;
    }

    @LightboxActivityScope
    public List<String> provideVideoUUIDList() {
        return mVideoUUIDList;
    }

    @LightboxActivityScope
    public Location provideLocation() {
        return mLocation;
    }
}
