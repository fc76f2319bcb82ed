/*
 * A pager view with touch input switched off. Both touch hooks return false without calling up to
 * BaseViewPager, so it never intercepts gestures meant for its children and never handles a swipe
 * itself.
 */
package com.yahoo.doubleplay.stream.presentation.view.pager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class NonSwipeableViewPager extends BaseViewPager {

    private static final String TAG = NonSwipeableViewPager.class.getSimpleName();

    public NonSwipeableViewPager(Context context) {
        super(context);
    }

    public NonSwipeableViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return false;
    }

}
