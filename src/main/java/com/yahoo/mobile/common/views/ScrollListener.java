package com.yahoo.mobile.common.views;

import android.view.View;

/**
 * Told each time an ObservableScrollView scrolls.
 */
public interface ScrollListener {

    void onScrollChanged(View view, int x, int y, int oldX, int oldY);
}
