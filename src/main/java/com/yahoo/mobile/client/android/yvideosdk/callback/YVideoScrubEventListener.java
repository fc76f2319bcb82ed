package com.yahoo.mobile.client.android.yvideosdk.callback;

/** Told when the viewer starts and ends dragging the seek bar, at the position in milliseconds. */
public interface YVideoScrubEventListener {
    void onScrubStart(int position);

    void onScrubEnd(int position);
}
