package com.yahoo.mobile.client.share.ymobileminibrowser.ui.scroll;

/** Hears when the content of a {@link BrowserScrollView} changes height after a layout pass. */
public interface ContentHeightListener {
    void onContentHeightChanged(ScrollContainer container, int oldHeight, int newHeight);
}
