package com.yahoo.mobile.client.share.android.ads.video;

/**
 * Controls the playback of a video ad for its overlays.
 */
public interface VideoController {
    /** Starts the video. */
    void play();
}
