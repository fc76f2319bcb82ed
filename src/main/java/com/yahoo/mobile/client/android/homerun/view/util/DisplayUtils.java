/*
 * Static helpers that read the context's current display metrics, so sizes follow the screen's
 * density and width.
 */
package com.yahoo.mobile.client.android.homerun.view.util;

import android.content.Context;
import android.util.TypedValue;

/** Sizes of the screen, in pixels. */
public final class DisplayUtils {
    private DisplayUtils() {
    }

    public static int dpToPx(Context context, int dp) {
        // Example: 16 dp at density 1.5 is 24.0, rounded to 24 px.
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics()));
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
