/*
 * Declares what a sink's on-video controls expose: enabling them, their options per window state,
 * layering extra views beneath them, a play-time listener, and showing or hiding the whole
 * controls or only their chrome. It also covers chrome insets, tap-to-toggle chrome and the
 * current window state.
 */
package com.yahoo.mobile.client.android.yvideosdk.ui.presentation;

import android.graphics.Rect;
import android.view.View;

import com.dratemex.mobile.client.android.player.listeners.PlayTimeListener;
import com.yahoo.mobile.client.android.yvideosdk.YVideoPlayer;
import com.yahoo.mobile.client.android.yvideosdk.YVideoPlayerControlOptions;

/** The controls a sink shows over its video: their chrome, options, placement and visibility. */
public interface SinkControls {

    void setControlsEnabled(boolean enabled);

    void setPlayerControlOptions(YVideoPlayerControlOptions playerControlOptions);

    /**
     * The window state is a parameter, so the options of a state other than the current one can be
     * read.
     */
    YVideoPlayerControlOptions getPlayerControlOptions(YVideoPlayer.WindowState windowState);

    void addViewUnderControls(View view);

    PlayTimeListener getPlaytimeInterface();

    void hide();

    void show();

    void hideChrome();

    void showChrome();

    void setChromeInsets(Rect chromeInsets);

    void setChromeToggleOnTouch(boolean chromeToggleOnTouch);

    void setWindowState(YVideoPlayer.WindowState windowState);
}
