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
}
