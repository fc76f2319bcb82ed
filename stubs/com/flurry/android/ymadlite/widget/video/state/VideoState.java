// Stand-in for the Flurry ads SDK's video playback state (com.flurry.android.ymadlite.widget.video.state;
// not served, see README P10): whether a native video ad's playback has started.
package com.flurry.android.ymadlite.widget.video.state;

public class VideoState {
    private boolean playbackStarted;

    public void playbackStarted() {
        playbackStarted = true;
    }

    public boolean isPlaybackStarted() {
        return playbackStarted;
    }
}
