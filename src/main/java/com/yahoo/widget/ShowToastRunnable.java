package com.yahoo.widget;

import android.graphics.drawable.Drawable;
import android.view.ViewGroup;

/**
 * Gives a built toast its backgrounds, of the toast and of its icon, and hands it to the manager
 * to show for its duration.
 */
class ShowToastRunnable implements Runnable {
    private final FujiSuperToastManager manager;
    private final ViewGroup toastView;
    private final Drawable iconBackground;
    private final ViewGroup iconContainer;
    private final Drawable background;
    private final int duration;

    ShowToastRunnable(FujiSuperToastManager manager, ViewGroup toastView, Drawable iconBackground,
            ViewGroup iconContainer, Drawable background, int duration) {
        this.manager = manager;
        this.toastView = toastView;
        this.iconBackground = iconBackground;
        this.iconContainer = iconContainer;
        this.background = background;
        this.duration = duration;
    }

    @Override
    public void run() {
        iconContainer.setBackground(iconBackground);
        toastView.setBackground(background);
        manager.show(toastView, duration);
    }
}
