package com.yahoo.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/** The content of a vertical swipe layout, the layer that is swiped up off its button. */
public class VerticalSwipeRelativeLayout extends RelativeLayout {
    public VerticalSwipeRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
