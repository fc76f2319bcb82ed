package com.yahoo.doubleplay.stream.presentation.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Plain container with no behaviour of its own; declares the two- and three-argument constructors.
 */
public class DefaultDividerView extends FrameLayout {

    public DefaultDividerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DefaultDividerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
