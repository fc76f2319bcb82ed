/*
 * Declares the lifecycle callbacks a VideoController sends to its instrumentation listener: setup
 * steps, play requests, volume and caption changes, content switches and the start of content or
 * ad sessions. Every method returns void, so listeners only observe and cannot change the
 * controller's flow.
 */
package com.yahoo.mobile.client.android.yvideosdk.instrumentation;

import com.dratemex.mobile.client.android.mediaitemprovider.data.MediaItem;
import com.yahoo.mobile.client.android.yvideosdk.analytics.SnoopyManager;

import java.util.Map;

/**
 * Interface to receive lifecycle events from the VideoController.
 */

public interface VideoControllerInstrumentationEventsListener {

    void onUuidFetchReturned();

    void onToolboxInitialized(long timeToInitializeToolbox);

    void onViewPrepared();

    void onCaptionsToggle(boolean isCaptionOnboarded);

    void onVideoInfoNotAvailable();

    void onPlayCalled();

    /**
     * defaultParams is keyed by SnoopyManager.Params, the same key type that AdsTelemetryManager
     * puts on its ParamBuilder.
     */
    void onUpdateDefaultParamsWithoutVideoInfo(Map<SnoopyManager.Params, Object> defaultParams);

    void onUserRequestedPlay();

    void onVolumeChange(int currentVolume);

    void onVideoEnded(boolean playRequestedAgain);

    void onContentChanged(boolean isAd, boolean isInLocalPlaylist);

    void setAdSession(YVideoInstrumentationSession adSession);

    void setContentSession(YVideoInstrumentationSession contentSession);

    void onLoadNewVideo();

    /**
     * The three session callbacks share these parameters; onStartOrResumeVideoSession also passes
     * the time at which play was called, in milliseconds.
     */
    void onNewVideoSession(MediaItem videoItem,
                           String videoAdUsed,
                           Map<SnoopyManager.Params, Object> extraVideoInfo);

    void onStartOrResumeVideoSession(MediaItem videoItem,
                                     String videoAdUsed,
                                     Map<SnoopyManager.Params, Object> extraVideoInfo,
                                     long timePlayCalledMs);

    void onStartNewAdSession(MediaItem videoItem,
                             String videoAdUsed,
                             Map<SnoopyManager.Params, Object> extraVideoInfo);
}
