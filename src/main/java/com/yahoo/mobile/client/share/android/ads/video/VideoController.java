package com.yahoo.mobile.client.share.android.ads.video;

/**
 * Controls the playback of a video ad for its overlays.
 */
public interface VideoController {
    /** Starts the video. */
    void play();

    /** Opens the ad's call to action, the more button of the completed video. */
    void openCallToAction();
}
