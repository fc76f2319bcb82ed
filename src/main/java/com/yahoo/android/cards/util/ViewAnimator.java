package com.yahoo.android.cards.util;

import android.view.View;

/**
 * Fades the cards' views in and out.
 */
public final class ViewAnimator {

    private ViewAnimator() {
    }

    /** Makes the view visible and fades it in over the given milliseconds. */
    public static void show(View view, long duration) {
        view.setAlpha(0f);
        view.setVisibility(View.VISIBLE);
        view.animate().alpha(1f).setDuration(duration);
    }

    /** Fades the view out over the given milliseconds, then takes it out of the layout. */
    public static void hide(final View view, long duration) {
        view.animate().alpha(0f).setDuration(duration).withEndAction(new Runnable() {
            @Override
            public void run() {
                view.setVisibility(View.GONE);
            }
        });
    }
}
