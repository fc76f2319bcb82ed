package com.yahoo.mobile.common.views;

/**
 * Told by how many pixels a DoublePlaySwipeRefreshLayout moved its indicator, so that a header
 * can follow it.
 */
public interface OffsetViewListener {
    void offsetHeader(int delta);
}
