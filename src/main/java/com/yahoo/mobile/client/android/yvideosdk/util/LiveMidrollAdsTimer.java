/*
 * Ends a live mid-roll ad break on timeout. When onTimedOut runs, it reports the break as
 * interrupted and then as completed for the video's current media item and stream URL, and then
 * resumes playback.
 */
package com.yahoo.mobile.client.android.yvideosdk.util;

import android.os.Handler;

import com.dratemex.mobile.client.android.TimeoutTimer;
import com.dratemex.mobile.client.android.sapiMediaItemProvider.data.SapiMediaItem;
import com.yahoo.mobile.client.android.yvideosdk.AdsController;
import com.yahoo.mobile.client.android.yvideosdk.VideoController;

/**
 * Ends a live mid-roll ad break and resumes playback once the timeout elapses.
 */
public class LiveMidrollAdsTimer extends TimeoutTimer {
    private VideoController videoController;
    private AdsController adsController;
    /**
     * This is the value getTimeout reports, in milliseconds. It stays 0 until setTimeout is
     * called.
     */
    private int timeoutMs;

    public LiveMidrollAdsTimer(VideoController videoController, AdsController adsController, Handler handler) {
        super(handler);
        this.adsController = adsController;
        this.videoController = videoController;
    }

    public void setTimeout(int timeoutMs) {
        this.timeoutMs = timeoutMs;
    }

    @Override
    public void start() {
        super.start();
    }

    @Override
    public void cancel() {
        super.cancel();
    }

    @Override
    public long getTimeout() {
        return timeoutMs;
    }

    @Override
    public void onTimedOut() {
        adsController.onAdBreakInterrupted();
        // Completion is reported only after the interruption call, using the media item and
        // streaming URL read from the controller's current video info.
        adsController.onAdBreakCompleted((SapiMediaItem)videoController.getVideoInfo().getMediaItem(), videoController.getVideoInfo().getStreamingUrl());
        // Playback resumes only after both ad-break callbacks have run.
        videoController.play();
    }
}
