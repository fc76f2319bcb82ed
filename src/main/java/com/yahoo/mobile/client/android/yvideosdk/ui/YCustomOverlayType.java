package com.yahoo.mobile.client.android.yvideosdk.ui;

/**
 * The slots of a presentation's custom overlays: before the video
 * plays, on a playback error, and after the video has completed.
 */
public enum YCustomOverlayType {
    PRE_PLAY,
    ERROR,
    COMPLETED
}
