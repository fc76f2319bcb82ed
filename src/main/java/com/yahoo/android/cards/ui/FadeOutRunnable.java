package com.yahoo.android.cards.ui;

import android.graphics.drawable.Drawable;

/**
 * Runs when a fade has ended: the view shows the incoming drawable alone, without the transition.
 */
final class FadeOutRunnable implements Runnable {
    private final FadingImageView view;
    private final Drawable drawable;

    FadeOutRunnable(FadingImageView view, Drawable drawable) {
        this.view = view;
        this.drawable = drawable;
    }

    @Override
    public void run() {
        view.setDrawableWithFade(drawable, false);
    }
}
