package com.yahoo.doubleplay.common.util;

import android.content.res.Resources;

/** Sizes given in dp, in the pixels of a screen. */
public final class DimenUtils {
    private DimenUtils() {
    }

    public static int dpToPx(Resources resources, float dp) {
        return Math.round(dp * resources.getDisplayMetrics().density);
    }
}
