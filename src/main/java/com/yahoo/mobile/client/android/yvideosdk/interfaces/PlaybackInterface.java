package com.yahoo.mobile.client.android.yvideosdk.interfaces;

/** What the SDK's overlays ask of a player: play, pause, retry, its location and its last error. */
public interface PlaybackInterface {
    boolean play();

    boolean pause();

    void retry();

    boolean hasLocation();

    default String getFatalErrorStatusCode() {
        return null;
    }
}
