package com.yahoo.mobile.client.share.search.ui.scroll;

/**
 * A view whose scrolling can be reported to a {@link ScrollListener}.
 */
public interface ScrollableView {
    /**
     * @return true if the view may scroll now
     */
    boolean isScrollEnabled();
}
