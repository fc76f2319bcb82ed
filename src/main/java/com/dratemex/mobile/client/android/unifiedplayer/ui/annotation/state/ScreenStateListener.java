/*
 * Callback contract with one method each for progress, volume, dismissal, text messages and screen
 * mode changes.
 */
package com.dratemex.mobile.client.android.unifiedplayer.ui.annotation.state;

import com.dratemex.mobile.client.android.analytics.util.ScreenModeE;

/**
 * Listener for the Analytics Screen State events.
 */
public interface ScreenStateListener {

    void onProgressChanged(int progress);

    void onVolumeChanged(int volume);

    void onDismissed();

    void onMessage(String message);

    void onScreenModeChanged(ScreenModeE screenMode);
}
