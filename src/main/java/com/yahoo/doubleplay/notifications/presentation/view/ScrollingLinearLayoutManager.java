/*
 * A LinearLayoutManager whose vertical scrolling can be switched off: canScrollVertically returns
 * the public scrollingEnabled flag, so a RecyclerView using it does not scroll vertically while
 * the flag is false.
 */
package com.yahoo.doubleplay.notifications.presentation.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;

public class ScrollingLinearLayoutManager extends LinearLayoutManager {

    /**
     * True unless its owner turns vertical scrolling off.
     */
    public boolean scrollingEnabled = true;

    public ScrollingLinearLayoutManager(Context context) {
        super(context);
    }

    public ScrollingLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    public ScrollingLinearLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        scrollingEnabled = true;
    }

    /**
     * Reads the flag on each call, so changing it takes effect at the next scroll check.
     */
    @Override
    public final boolean canScrollVertically() {
        return scrollingEnabled;
    }
}
