package com.dratemex.mobile.client.android.player.ui;

import android.view.OrientationEventListener;

/**
 * Listens to device rotation while fullscreen video plays, switching between the two landscape
 * orientations and closing the activity once the device returns to upright portrait after
 * landscape was requested.
 */
public final class FullscreenOrientationListener extends OrientationEventListener {

    public final FullscreenVideoActivity activity;

    public FullscreenOrientationListener(FullscreenVideoActivity fullscreenVideoActivity) {
        super(fullscreenVideoActivity);
        this.activity = fullscreenVideoActivity;
    }

    @Override // android.view.OrientationEventListener
    public final void onOrientationChanged(int i) {
        FullscreenVideoActivity fullscreenVideoActivity = this.activity;
        // Events can still arrive while the activity is finishing; they are ignored then so
        // finish() is not called twice.
        if (!fullscreenVideoActivity.isFinishing()) {
            // Snap the sensor angle to a screen orientation when it is within 30 degrees of one.
            int i2 = -1;
            // An angle of -1 means the device is lying flat, so it leaves the target at -1 and
            // nothing changes.
            if (i != -1) {
                // Each window is 30 degrees either side of its angle, for example 350 is 10 from 0
                // but gives abs(350)=350, so upright is also measured against 360.
                if (Math.abs(i) < 30 || Math.abs(i - 360) < 30) {
                    i2 = 1;
                } else if (Math.abs(i - 180) < 30) {
                    i2 = 9;
                } else if (Math.abs(i - 270) < 30) {
                    i2 = 0;
                } else if (Math.abs(i - 90) < 30) {
                    i2 = 8;
                }
            }
            if (i2 != -1) {
                // Only the two landscape targets are applied as requested orientations. Portrait
                // never is, so portrait never locks the screen.
                if (i2 == 0 || i2 == 8) {
                    FullscreenVideoActivity.onUiVisibilityChanged(fullscreenVideoActivity, i2);
                    fullscreenVideoActivity.setRequestedOrientation(i2);
                    fullscreenVideoActivity.isLandscapeRequested = true;
                }
                // Portrait closes fullscreen only after a landscape request, so an activity opened
                // while upright does not close at once.
                if (fullscreenVideoActivity.isLandscapeRequested && i2 == 1) {
                    FullscreenVideoActivity.onUiVisibilityChanged(fullscreenVideoActivity, i2);
                    fullscreenVideoActivity.finish();
                }
            }
        }
    }
}
