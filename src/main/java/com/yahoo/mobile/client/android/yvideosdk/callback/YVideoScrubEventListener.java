package com.yahoo.mobile.client.android.yvideosdk.callback;

/** Told when the user starts and ends dragging the seek bar, with the position in ms. */
public interface YVideoScrubEventListener {
    void onScrubStart(int position);

    void onScrubEnd(int position);
}
