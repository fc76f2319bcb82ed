/*
 * Adds no behavior to FrameLayout; its constructors only pass through to the parent, so it
 * inflates from layouts like any FrameLayout.
 */
package com.yahoo.doubleplay.stream.presentation.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class DefaultBottomBorderView extends FrameLayout {

    public DefaultBottomBorderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DefaultBottomBorderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Needs API 21, where the four-argument FrameLayout constructor was added.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public DefaultBottomBorderView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

}
