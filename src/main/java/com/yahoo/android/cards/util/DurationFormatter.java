package com.yahoo.android.cards.util;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * The cards library's display helpers.
 */
public final class DurationFormatter {
    private DurationFormatter() {
    }

    public static DisplayMetrics getDisplayMetrics(Context context) {
        return context.getResources().getDisplayMetrics();
    }
}
