package com.yahoo.mobile.client.share.android.ads.core.util;

import android.content.Context;

/** Sizes of the ads SDK's views. */
public final class AdDimensions {
    private AdDimensions() {
    }

    /** Density-independent pixels as whole screen pixels, rounded. */
    public static int dpToPx(Context context, int dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
