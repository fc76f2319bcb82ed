/*
 * A ViewPager that decides per touch event whether paging should take over from the current page's
 * zoomable image. It also forwards events to a gesture detector that the activity supplies through
 * setGestureDetector. That detector must be set, and the adapter must be a
 * FragmentStatePagerAdapter of SlideshowPageFragment pages, before any touch arrives.
 */
package com.yahoo.android.slideshow.pager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;

import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.yahoo.android.slideshow.fragment.SlideshowPageFragment;
import com.yahoo.doubleplay.view.content.TouchImageView;

public class SlideshowPager extends ViewPager {
    public GestureDetector gdt;

    public SlideshowPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public final boolean onInterceptTouchEvent(MotionEvent event) {
        TouchImageView imageView = ((SlideshowPageFragment) ((FragmentStatePagerAdapter) getAdapter()).instantiateItem(this, getCurrentItem())).imageView;
        // When getImageOnBound is false, the pager never intercepts, so touches stay with the
        // image and only the gesture detector sees them.
        if (!imageView.getImageOnBound()) {
            return this.gdt.onTouchEvent(event);
        }
        if (event.getPointerCount() > 1) {
            // A multi-finger event is turned into a cancel, so a pinch never starts a page drag.
            event.setAction(MotionEvent.ACTION_CANCEL);
        }
        boolean b = false;
        try {
            b = super.onInterceptTouchEvent(event);
        } catch (IllegalArgumentException e) {
            e.toString();
        }
        if (b) {
            return true;
        }
        return this.gdt.onTouchEvent(event);
    }

    public void setGestureDetector(GestureDetector gestureDetector) {
        this.gdt = gestureDetector;
    }
}
