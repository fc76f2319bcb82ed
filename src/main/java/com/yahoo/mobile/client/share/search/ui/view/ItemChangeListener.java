package com.yahoo.mobile.client.share.search.ui.view;

/** Told the item that a horizontal list pages to, leftwards or rightwards. */
public interface ItemChangeListener {
    void onLeftItemSelected(Object item);

    void onRightItemSelected(Object item);
}
