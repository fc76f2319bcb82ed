package com.yahoo.doubleplay.common.util;

import android.view.View;

/** Animation helpers of the news SDK's views. */
public final class AnimatorUtils {
    private AnimatorUtils() {}

    /** Fades {@code from} out, then takes it out of the layout, while {@code to} fades in. */
    public static void crossFade(View from, View to, long durationMs) {
        to.setAlpha(0f);
        to.setVisibility(View.VISIBLE);
        to.animate().alpha(1f).setDuration(durationMs).setListener(null);
        from.animate().alpha(0f).setDuration(durationMs).withEndAction(() -> {
            from.setVisibility(View.GONE);
            from.setAlpha(1f);
        });
    }
}
