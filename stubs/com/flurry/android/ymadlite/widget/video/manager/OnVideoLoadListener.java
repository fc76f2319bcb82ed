// Stand-in for the Flurry ads SDK's video load listener (com.flurry.android.ymadlite.widget.video.manager;
// not served, see README): told when a native video ad's playback buffer is ready.
package com.flurry.android.ymadlite.widget.video.manager;

public interface OnVideoLoadListener {
    void onVideoLoaded(int width, int height);
}
