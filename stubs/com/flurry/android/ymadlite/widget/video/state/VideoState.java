// Stand-in for the Flurry ads SDK's video playback state (com.flurry.android.ymadlite.widget.video.state;
// not served, see README): whether a native video ad's playback has started, been paused or
// completed, and which of its quartiles have been reported.
package com.flurry.android.ymadlite.widget.video.state;

public class VideoState {
    private final QuartileHistory quartileHistory = new QuartileHistory();
    private volatile boolean playbackStarted;
    private volatile boolean playbackPaused;
    private volatile boolean playbackCompleted;

    public boolean playbackStarted() {
        return playbackStarted;
    }

    public void setPlaybackStarted(boolean started) {
        playbackStarted = started;
    }

    public boolean playbackPaused() {
        return playbackPaused;
    }

    public boolean playbackCompleted() {
        return playbackCompleted;
    }

    public void setPlaybackCompleted(boolean completed) {
        playbackCompleted = completed;
    }

    public QuartileHistory getQuartileHistory() {
        return quartileHistory;
    }
}
