package com.yahoo.mobile.client.android.yvideosdk.util;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.ActivityInfo;
import android.view.OrientationEventListener;

/**
 * The activity behind a view's context, and the screen orientation that a device rotation angle
 * stands for.
 */
public final class ActivityUtil {

    /** How far, in degrees, an angle may stray from a right angle and still count as that side. */
    private static final int TOLERANCE_DEGREES = 30;

    private ActivityUtil() {}

    /** Unwraps {@code context} until an activity is reached; null when there is none. */
    public static Activity scanForActivity(Context context) {
        while (context != null) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            if (!(context instanceof ContextWrapper)) {
                return null;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    /**
     * The ActivityInfo orientation for an OrientationEventListener angle (0 upright, 90 turned
     * clockwise, ...), or ORIENTATION_UNKNOWN when the angle is unknown or between two sides.
     */
    public static int angleToOrientation(int angle) {
        if (angle == OrientationEventListener.ORIENTATION_UNKNOWN) {
            return OrientationEventListener.ORIENTATION_UNKNOWN;
        }
        angle = ((angle % 360) + 360) % 360;
        if (angle >= 360 - TOLERANCE_DEGREES || angle <= TOLERANCE_DEGREES) {
            return ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        } else if (Math.abs(angle - 90) <= TOLERANCE_DEGREES) {
            return ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
        } else if (Math.abs(angle - 180) <= TOLERANCE_DEGREES) {
            return ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT;
        } else if (Math.abs(angle - 270) <= TOLERANCE_DEGREES) {
            return ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
        }
        return OrientationEventListener.ORIENTATION_UNKNOWN;
    }
}
