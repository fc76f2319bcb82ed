package com.yahoo.mobile.client.share.ymobileminibrowser.ui.scroll;

/**
 * Runs every 40 ms after a finger leaves the scroll view with some velocity: while the view still
 * scrolls it looks again; once it has come to rest the touch is over and the listener hears the
 * scroll end with the fling's velocity. A new touch (stopRequested) or a newer fling drops it.
 */
class FlingRunnable implements Runnable {
    private final BrowserScrollView view;
    private final float velocity;

    FlingRunnable(BrowserScrollView view, float velocity) {
        this.view = view;
        this.velocity = velocity;
    }

    @Override
    public void run() {
        if (view.flingRunnable != this || view.stopRequested) {
            return;
        }
        if (view.scrolled) {
            view.scrolled = false;
            view.postDelayed(this, 40L);
            return;
        }
        view.flingRunnable = null;
        view.touching = false;
        if (view.scrollListener != null) {
            view.scrollListener.onScrollEnded(view, view.getScrollX(), view.getScrollY(), velocity);
        }
    }
}
