package com.yahoo.mobile.client.share.search.ui.scroll;

/**
 * Told of the start, progress and end of a {@link ScrollableView}'s scrolls.
 */
public interface ScrollListener {
    void onScrollStarted(ScrollableView view, int originX, int originY);

    void onScrolled(ScrollableView view, int scrollX, int scrollY);

    void onScrollEnded(ScrollableView view, int scrollX, int scrollY, float velocity);

    void onScrollableChanged(ScrollableView view, boolean scrollable);
}
