/*
 * Lets a view pager sit inside another scrolling parent by negotiating touch interception. On
 * touch down it blocks the parent from intercepting, then decides on the first move past the touch
 * slop whether the gesture belongs to the pager or to the parent. The recorded down point, the
 * slop and a delayed release runnable are shared across the events of one gesture. The release
 * runnable hands interception back after 500 ms unless a horizontal drag cancels it, and up or
 * cancel hands it back at once.
 */
package com.yahoo.doubleplay.stream.presentation.view.pager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.ViewParent;

import androidx.viewpager.widget.PagerAdapter;


/**
 * ViewPager that negotiates touch interception with its parent so that it can be nested
 * inside other scrolling containers.
 */
public class NestableViewPager extends BaseViewPager {
    /**
     * When set, horizontal drags past the first or last page are left to the parent.
     */
    public boolean stopAtEdges = false;

    /**
     * Posted on touch down and removed once a horizontal drag is claimed. The null check covers a
     * pager that was detached before the delay ran out.
     */
    public final Runnable disallowInterceptRunnable = () -> {
        ViewParent viewParent = getParent();
        if (viewParent != null) {
            viewParent.requestDisallowInterceptTouchEvent(false);
        }
    };

    /**
     * Minimum movement in pixels, from the platform view configuration, before a move counts as a
     * drag. The down fields hold the raw screen position of the latest touch down.
     */
    public int touchSlop;
    public float downX;
    public float downY;

    public NestableViewPager(Context context) {
        this(context, null);
    }

    public NestableViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
    }

    @Override
    public boolean canScrollHorizontally(int direction) {
        // A hidden pager reports that it cannot scroll, so parents that ask will not route
        // horizontal gestures to it.
        if (!isShown()) {
            return false;
        }
        return super.canScrollHorizontally(direction);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent motionEvent) {
        PagerAdapter pagerAdapter = getAdapter();
        // With no adapter or only one page there is nothing to page, so no negotiation happens and
        // the parent keeps its normal interception.
        if (pagerAdapter == null || pagerAdapter.getCount() <= 1) {
            return super.onInterceptTouchEvent(motionEvent);
        }

        switch (motionEvent.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                downX = motionEvent.getRawX();
                downY = motionEvent.getRawY();
                getParent().requestDisallowInterceptTouchEvent(true);
                // Give interception back to the parent if no drag starts within 500 ms
                postDelayed(disallowInterceptRunnable, 500);
                break;
            case MotionEvent.ACTION_MOVE:
                final float curX = motionEvent.getRawX();
                final float curY = motionEvent.getRawY();
                final float diffX = Math.abs(curX - downX);
                final float diffY = Math.abs(curY - downY);
                // Nothing is decided until the finger moves more than the slop on either axis. For
                // example, with a slop of 16, a move of 10 px across and 5 px down changes
                // nothing.
                if (diffX > touchSlop || diffY > touchSlop) {
                    final int position = getCurrentItem();
                    // Ties go to the pager: a move of 20 px horizontally and 20 px vertically
                    // counts as paging.
                    boolean pagerScrolling = diffX>=diffY;
                    if (pagerScrolling) {
                        // At the first or last page, let the parent take drags that leave the pager
                        if (stopAtEdges) {
                            // On the first page, a drag with curX not below downX would leave the
                            // pager; on the last page, one with curX not above downX would. Either
                            // drag is handed to the parent.
                            if ((position == 0 && !(curX < downX)) ||
                                (position == pagerAdapter.getCount() - 1 && !(curX > downX))) {
                                pagerScrolling = false;
                            }
                        }
                    }
                    if (pagerScrolling) {
                        removeCallbacks(disallowInterceptRunnable);
                    }
                    // True keeps the parent out of this gesture; false lets it intercept, for
                    // example to scroll vertically.
                    getParent().requestDisallowInterceptTouchEvent(pagerScrolling);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // Ending the gesture drops any pending release and returns interception to the
                // parent, so the next gesture starts fresh.
                removeCallbacks(disallowInterceptRunnable);
                getParent().requestDisallowInterceptTouchEvent(false);
                break;
        }

        return super.onInterceptTouchEvent(motionEvent);
    }

}
