package com.yahoo.mobile.client.share.search.ui.view;

/**
 * Told when the height of an {@link ObservableScrollView}'s content changes.
 */
public interface OnContentHeightChangedListener {
    void onContentHeightChanged(ObservableScrollView view, int oldHeight, int newHeight);
}
