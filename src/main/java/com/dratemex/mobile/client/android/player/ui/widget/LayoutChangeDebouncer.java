package com.dratemex.mobile.client.android.player.ui.widget;

import android.view.View;
import android.view.ViewTreeObserver;

import com.dratemex.mobile.client.android.analytics.EventDispatchTask;
import com.dratemex.mobile.client.android.player.ui.PlayerView;
import com.dratemex.mobile.client.android.player.ui.behaviors.RepositoryUpdateTask;

/**
 * Runs an action once the anchor view's layout and scroll changes have stopped for the given delay.
 */
public final class LayoutChangeDebouncer implements ViewTreeObserver.OnGlobalLayoutListener, ViewTreeObserver.OnScrollChangedListener {

    /**
     * The quiet period required after the last layout or scroll event before the action runs.
     */
    public final long delayMillis;
    public final EventDispatchTask debounceTask;
    public final View anchorView;

    /**
     * Pass in the view that is having layout and/or scroll events, this will handle adding and removing
     * the debounce action properly.
     *
     * @param anchorView  View whose layout and scroll changes are observed.
     * @param delayMillis Ms time to wait for fully laid out.
     * @param action      Action to run after the view has finished laying out.
     */
    public LayoutChangeDebouncer(PlayerView anchorView, long delayMillis, RepositoryUpdateTask action) {
        this.anchorView = anchorView;
        this.delayMillis = delayMillis;
        // The task is created once and reused, so removeCallbacks can cancel the pending post of
        // it.
        this.debounceTask = new EventDispatchTask(3, this, action);

        anchorView.getViewTreeObserver().addOnGlobalLayoutListener(this);
        anchorView.getViewTreeObserver().addOnScrollChangedListener(this);
        // Schedules an initial run, so the action fires even if no layout or scroll event ever
        // arrives.
        anchorView.removeCallbacks(debounceTask);
        anchorView.postDelayed(debounceTask, delayMillis);
    }

    @Override
    public void onGlobalLayout() {
        // Each event cancels the pending run and restarts the delay, so the action runs only after
        // delayMillis with no events.
        anchorView.removeCallbacks(debounceTask);
        anchorView.postDelayed(debounceTask, delayMillis);
    }

    @Override
    public void onScrollChanged() {
        anchorView.removeCallbacks(debounceTask);
        anchorView.postDelayed(debounceTask, delayMillis);
    }
}
