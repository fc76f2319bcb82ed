package com.yahoo.doubleplay.view.util;

import android.content.Context;
import android.util.TypedValue;

/**
 * Converts the news stream's sizes to the display's pixels.
 */
public final class DisplayUtils {

    private DisplayUtils() {
    }

    /** The pixels that a font size of sp scaled pixels takes on the context's display. */
    public static float getFontSizePx(Context context, int sp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp,
                context.getResources().getDisplayMetrics());
    }

    /** The display's height in pixels. */
    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /** The status bar's height in pixels, or 0 where the system names none. */
    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }
}
