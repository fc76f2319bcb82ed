package com.yahoo.mobile.client.android.yvideosdk.callback;

/** Told of each video frame the player shows. */
public interface YFrameListener {
    void onFrame();
}
