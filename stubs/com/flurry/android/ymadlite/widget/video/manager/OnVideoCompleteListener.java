// Stand-in for the Flurry ads SDK's video completion listener (com.flurry.android.ymadlite.widget.video.manager;
// not served, see README): told when a native video ad has played to its end.
package com.flurry.android.ymadlite.widget.video.manager;

public interface OnVideoCompleteListener {
    void onVideoComplete();
}
