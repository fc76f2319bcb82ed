package com.yahoo.mobile.client.share.ymobileminibrowser.ui.scroll;

/**
 * Hears when a scroll container starts scrolling, moves, and comes to rest, and when its content
 * starts or stops overflowing it.
 */
public interface ScrollListener {
    void onScrollStarted(ScrollContainer container, int x, int y);

    void onScrolled(ScrollContainer container, int x, int y);

    void onScrollEnded(ScrollContainer container, int x, int y, float velocity);

    void onOverflowChanged(ScrollContainer container, boolean overflowing);
}
