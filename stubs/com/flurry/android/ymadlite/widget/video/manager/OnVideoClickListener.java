// Stand-in for the Flurry ads SDK's video click listener (com.flurry.android.ymadlite.widget.video.manager;
// not served, see README): takes a click on a native video ad in place of the SDK's own handling.
package com.flurry.android.ymadlite.widget.video.manager;

public interface OnVideoClickListener {
    void onClick();
}
