package com.yahoo.mobile.client.android.yvideosdk;

/**
 * The callbacks that the video SDK's requesters answer through.
 */
public interface VideoCallbacks {

    /** Answers a videos request; the requesters only hand it on. */
    interface VideosCallback {
    }
}
