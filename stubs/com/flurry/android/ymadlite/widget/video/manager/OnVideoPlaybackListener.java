// Stand-in for the Flurry ads SDK's video playback listener (com.flurry.android.ymadlite.widget.video.manager;
// not served, see README): told the playback position of a native video ad.
package com.flurry.android.ymadlite.widget.video.manager;

public interface OnVideoPlaybackListener {
    void onVideoPlayback(long current, long total);
}
