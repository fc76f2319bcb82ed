package com.yahoo.doubleplay.view.util;

import android.app.Activity;
import android.util.DisplayMetrics;

/**
 * The screen's size in pixels, as the news stream's full-screen views size themselves.
 */
public final class ViewUtils {

    private ViewUtils() {
    }

    public static int getScreenWidth(Activity activity) {
        return metrics(activity).widthPixels;
    }

    public static int getScreenHeight(Activity activity) {
        return metrics(activity).heightPixels;
    }

    private static DisplayMetrics metrics(Activity activity) {
        return activity.getResources().getDisplayMetrics();
    }
}
