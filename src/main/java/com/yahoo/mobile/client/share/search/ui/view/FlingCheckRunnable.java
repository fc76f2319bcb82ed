package com.yahoo.mobile.client.share.search.ui.view;

/**
 * Checks every 40 ms after a fling whether an {@link ObservableScrollView} still moves, and
 * reports the end of the scroll once it has stopped.
 */
class FlingCheckRunnable implements Runnable {
    private final ObservableScrollView view;
    private final float velocity;

    FlingCheckRunnable(final ObservableScrollView view, final float velocity) {
        this.view = view;
        this.velocity = velocity;
    }

    @Override
    public void run() {
        if (view.scrollFinished) {
            // Moved since the last check: look again later.
            view.scrollFinished = false;
            view.postDelayed(this, 40);
        } else if (!view.pendingTouchEnd) {
            view.onScrollListener = false;
            if (view.scrollListener != null) {
                view.scrollListener.onScrollEnded(view, view.getScrollX(), view.getScrollY(), velocity);
            }
        }
    }
}
