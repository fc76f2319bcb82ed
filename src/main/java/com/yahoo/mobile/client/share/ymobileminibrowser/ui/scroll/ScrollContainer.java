package com.yahoo.mobile.client.share.ymobileminibrowser.ui.scroll;

/** A scrolling view of the mini browser that tells a {@link ScrollListener} how it scrolls. */
public interface ScrollContainer {
}
