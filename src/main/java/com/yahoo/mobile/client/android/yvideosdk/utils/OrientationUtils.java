package com.yahoo.mobile.client.android.yvideosdk.utils;

import android.content.pm.ActivityInfo;
import android.view.OrientationEventListener;

/**
 * Maps the device's rotation in degrees, as an orientation listener reads it, to the screen
 * orientation it is near: within 30 degrees of upright, of either side or of upside down; -1 in
 * between, or when the reading is unknown (the device lies flat).
 */
public final class OrientationUtils {

    private static final int MARGIN = 30;

    private OrientationUtils() {
    }

    public static int toScreenOrientation(int degrees) {
        if (degrees == OrientationEventListener.ORIENTATION_UNKNOWN) {
            return -1;
        }
        if (degrees <= MARGIN || degrees >= 360 - MARGIN) {
            return ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        }
        if (Math.abs(degrees - 90) <= MARGIN) {
            return ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
        }
        if (Math.abs(degrees - 180) <= MARGIN) {
            return ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT;
        }
        if (Math.abs(degrees - 270) <= MARGIN) {
            return ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
        }
        return -1;
    }
}
