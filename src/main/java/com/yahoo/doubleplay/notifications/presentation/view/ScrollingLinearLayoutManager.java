package com.yahoo.doubleplay.notifications.presentation.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;

/**
 * Linear layout manager whose vertical scrolling follows a flag.
 */
public class ScrollingLinearLayoutManager extends LinearLayoutManager {

    /**
     * Always true here, since it is final and only set in the constructor.
     */
    public final boolean scrollingEnabled;

    public ScrollingLinearLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        scrollingEnabled = true;
    }

    @Override
    public final boolean canScrollVertically() {
        return scrollingEnabled;
    }
}
