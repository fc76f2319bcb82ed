/*
 * A ScrollView that passes each change of its scroll position to one settable ScrollListener,
 * along with itself and the new and old positions.
 */
package com.yahoo.mobile.common.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * A ScrollView that tells its listener of each scroll.
 */
public class ObservableScrollView extends ScrollView {

    private ScrollListener scrollViewListener;

    public ObservableScrollView(Context context) {
        super(context);
    }

    public ObservableScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScrollViewListener(ScrollListener listener) {
        scrollViewListener = listener;
    }

    @Override
    protected void onScrollChanged(int x, int y, int oldX, int oldY) {
        // The ScrollView handles the change first, so the listener only hears of a scroll the view
        // has already taken in.
        super.onScrollChanged(x, y, oldX, oldY);
        // A listener is optional; with none set, or after null is set, scrolls go no further than
        // the ScrollView.
        if (scrollViewListener != null) {
            scrollViewListener.onScrollChanged(this, x, y, oldX, oldY);
        }
    }
}
