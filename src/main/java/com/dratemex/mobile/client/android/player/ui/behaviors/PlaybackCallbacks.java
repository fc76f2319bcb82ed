package com.dratemex.mobile.client.android.player.ui.behaviors;

/**
 * Callbacks that signal when playback starts and when it stops.
 */
public interface PlaybackCallbacks {
    void onPlayStarted();

    void onPlayStopped();
}
