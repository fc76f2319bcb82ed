package com.yahoo.mobile.client.share.util;

import android.content.Context;
import android.util.TypedValue;

/** Converts between the display's units. */
public final class DisplayUtils {

    private DisplayUtils() {
    }

    /** The pixels that dp density-independent pixels take on the context's display. */
    public static float dpToPx(double dp, Context context) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, (float) dp,
                context.getResources().getDisplayMetrics());
    }
}
