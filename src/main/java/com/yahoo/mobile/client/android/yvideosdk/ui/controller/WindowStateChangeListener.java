package com.yahoo.mobile.client.android.yvideosdk.ui.controller;

import com.yahoo.mobile.client.android.yvideosdk.YVideoPlayer;

/** Told as a player leaves one window state (windowed, fullscreen, ...) and after it reached the new one. */
public interface WindowStateChangeListener {
    void onWindowStateChanging(YVideoPlayer.WindowState fromState);

    void onWindowStateChanged(YVideoPlayer.WindowState newState);
}
