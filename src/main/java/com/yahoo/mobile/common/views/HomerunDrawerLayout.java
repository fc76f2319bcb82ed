/*
 * A DrawerLayout that behaves like its parent, except that touch interception returns false when
 * the parent throws ArrayIndexOutOfBoundsException.
 */
package com.yahoo.mobile.common.views;

import android.content.Context;
import android.support.v4.widget.DrawerLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class HomerunDrawerLayout extends DrawerLayout {

    public HomerunDrawerLayout (Context context) {
        super(context);
    }

    public HomerunDrawerLayout (Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HomerunDrawerLayout (Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Swallows an ArrayIndexOutOfBoundsException thrown by the support library's
     * DrawerLayout while intercepting touch events.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Stays false if the parent throws, so the event is treated as not intercepted and
        // continues to the children.
        boolean isIntercepted = false;
        try {
            isIntercepted = super.onInterceptTouchEvent(event);
        } catch (ArrayIndexOutOfBoundsException exception) {
            // The trace goes to standard error.
            exception.printStackTrace();
        }
        return isIntercepted;
    }
}
