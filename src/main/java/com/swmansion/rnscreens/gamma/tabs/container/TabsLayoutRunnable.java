package com.swmansion.rnscreens.gamma.tabs.container;

/**
 * Posted task that either runs the container's pending update (action 0)
 * or requests a new layout of the container (any other action).
 */
public final class TabsLayoutRunnable implements Runnable {

    /**
     * Action 0 runs the pending update; every other value, including negatives, falls through to
     * requestLayout.
     */
    public final int action;
    public final TabsContainerView tabsView;

    public TabsLayoutRunnable(TabsContainerView tabsView, int action) {
        this.action = action;
        this.tabsView = tabsView;
    }

    @Override
    public final void run() {
        // Posting is left to the caller; run only dispatches on the action given at construction.
        switch (action) {
            case 0:
                this.tabsView.runPendingUpdate();
                break;
            default:
                this.tabsView.requestLayout();
                break;
        }
    }
}
