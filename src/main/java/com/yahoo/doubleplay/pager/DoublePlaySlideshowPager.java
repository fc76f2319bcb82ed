/*
 * View pager for slideshows that lets the pager take a swipe only when the current slide's image
 * reports it is at its bound. Otherwise an optional gesture detector decides whether to intercept.
 */
package com.yahoo.doubleplay.pager;

import android.content.Context;
import android.support.v4.app.DoublePlaySlideshowPagerAdapter;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.yahoo.doubleplay.fragment.SlideshowFragment;
import com.yahoo.mobile.client.share.crashmanager.CrashReporter;

public class DoublePlaySlideshowPager extends BaseViewPager {

    private GestureDetector gestureDetector;

    public DoublePlaySlideshowPager(Context context) {
        super(context);
    }

    public DoublePlaySlideshowPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Without a detector, the pager intercepts exactly as its superclass does.
     */
    public void setGestureDetector(GestureDetector gestureDetector) {
        this.gestureDetector = gestureDetector;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean onInterceptTouchEvent = false;
        if (gestureDetector == null) {
            onInterceptTouchEvent = super.onInterceptTouchEvent(ev);

        } else {
            // The fragment for the current page is fetched through the adapter's instantiateItem,
            // and both casts require this pager's adapter and items to be of those slideshow
            // types.
            SlideshowFragment sf = (SlideshowFragment) ((DoublePlaySlideshowPagerAdapter) getAdapter())
                    .instantiateItem(this, getCurrentItem());
            if (sf.getImageView().getImageOnBound()) {
                // let the pager take the swipe only while the image is at its bound
                try {
                    if (super.onInterceptTouchEvent(ev)) {
                        return true;
                    }

                } catch (IllegalArgumentException exception) {
                    // The superclass can throw IllegalArgumentException here, so it is logged and
                    // the event falls through to the gesture detector.
                    CrashReporter.logHandledException(exception);
                }
            }
            onInterceptTouchEvent = gestureDetector.onTouchEvent(ev);
        }
        return onInterceptTouchEvent;
    }
}
