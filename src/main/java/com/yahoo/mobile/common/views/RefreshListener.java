package com.yahoo.mobile.common.views;

/**
 * Told when a pull on a DoublePlaySwipeRefreshLayout asks for a refresh.
 */
public interface RefreshListener {
    void onRefresh();
}
