package com.yahoo.mobile.client.android.yvideosdk.instrumentation;

/** Told the ids of a new player session and of a new video session, as they become known. */
public interface VideoAndPlayerSessionIdListener {
    void onPlayerSessionIdAvailable(String playerSessionId);

    void onVideoSessionIdAvailable(String videoSessionId);
}
