// Stand-in for the Flurry ads SDK's density helper (com.flurry.android.common.util; not served, see
// README): density-independent pixels to pixels.
package com.flurry.android.common.util;

import android.content.Context;

public final class Dips {
    private Dips() {
    }

    public static float dipsToFloatPixels(float dips, Context context) {
        return dips * context.getResources().getDisplayMetrics().density;
    }

    public static int dipsToIntPixels(float dips, Context context) {
        return Math.round(dipsToFloatPixels(dips, context));
    }
}
