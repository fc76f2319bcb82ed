package com.dratemex.mobile.client.android.player.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

import androidx.annotation.UiThread;

import com.dratemex.mobile.client.android.SafeRunnable;

/**
 * An extension of ProgressBar that, once visible, stays visible for at least 100 ms
 * before it is hidden.
 */
public class ContentLoadingProgressBar extends ProgressBar {

    /**
     * Wall-clock time when the bar became visible, or -1 while it is not showing.
     */
    public long showStartTime = -1;
    public boolean hidePending = false;
    public boolean showPending = false;
    /**
     * Stays set once hide() has been called, so a pending show after that never makes the bar
     * visible.
     */
    public boolean hideRequested = false;

    public ContentLoadingProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.progressBarStyle);
    }

    /**
     * Hide the progress view if it is visible. The progress view will not be hidden
     * until it has been shown for at least a minimum show time. If the progress view
     * was not yet visible, cancels showing the progress view.
     */
    @UiThread
    public final void hide() {
        hideRequested = true;
        // Cancels any show that has not run yet, so an early hide wins.
        removeCallbacks(showRunnable);
        showPending = false;
        long now = System.currentTimeMillis();
        long show = showStartTime;
        // With show at -1, the bar never appeared and is hidden at once.
        if ((now - show) >= 100 || show == -1) {
            // The progress spinner has been shown long enough
            // OR was not shown yet. If it wasn't shown yet,
            // it will just never be shown.
            post(hideRunnable);
            hidePending = true;
        } else {
            // The progress spinner is shown, but not long enough,
            // so put a delayed message in to hide it when its been
            // shown long enough.
            if (!hidePending) {
                // The remaining part of the 100 ms. If the bar was shown 30 ms ago, the hide is
                // posted 70 ms later.
                postDelayed(hideRunnable, 100 - (now - show));
                hidePending = true;
            }
        }
    }

    /**
     * Remove extra callbacks.
     */
    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Drops pending callbacks so that none run after detach, and clears the flags so they
        // match.
        removeCallbacks(hideRunnable);
        removeCallbacks(showRunnable);
        showPending = false;
        hidePending = false;
    }

    /**
     * Shows the progress bar indicator unless hiding has been requested.
     */
    public final SafeRunnable showRunnable = new SafeRunnable() {
        @Override
        public final void safeRun() {
            showPending = false;
            if (!hideRequested) {
                showStartTime = System.currentTimeMillis();
                setVisibility(VISIBLE);
            }
        }
    };

    /**
     * Hides the progress bar indicator.
     */
    public final SafeRunnable hideRunnable = new SafeRunnable() {
        @Override
        public final void safeRun() {
            hidePending = false;
            // Resets the start time so that the next hide() takes the immediate path.
            showStartTime = -1;
            setVisibility(GONE);
        }
    };

    public ContentLoadingProgressBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
