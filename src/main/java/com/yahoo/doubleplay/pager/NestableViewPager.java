/*
 * View pager meant to sit inside a scrolling parent. On touch down it asks the parent not to
 * intercept; once a move passes the touch slop, it keeps or drops that request depending on the
 * direction of the drag. A long-press runnable is posted on down and removed on up, cancel or an
 * allowed swipe. This handling applies only when the adapter has more than one page, and the
 * superclass still decides the return value.
 */
package com.yahoo.doubleplay.pager;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

public class NestableViewPager extends BaseViewPager {

    private float downX;
    private float downY;

    private final Runnable longPressRunnable = new LongPressRunnable(this);

    private int touchSlop;
    private boolean swipeableOnEdge;

    public NestableViewPager(Context context) {
        this(context, null);
        init();
    }

    public NestableViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    protected void init() {
        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
        swipeableOnEdge = false;
    }

    @SuppressLint("NewApi")
    @Override
    public boolean canScrollHorizontally(int direction) {
        // While the view is not shown, it reports that it cannot scroll in either direction.
        if (!isShown()) {
            return false;
        } else {
            // return the result of the super method call for all other cases
            return super.canScrollHorizontally(direction);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        PagerAdapter adapter = getAdapter();
        if (adapter != null && adapter.getCount() > 1) {
            switch (ev.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getRawX();
                downY = ev.getRawY();
                getParent().requestDisallowInterceptTouchEvent(true);
                // LongPressRunnable runs if no up, cancel or allowed swipe arrives within 500 ms.
                postDelayed(longPressRunnable, 500L);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                removeCallbacks(longPressRunnable);
                getParent().requestDisallowInterceptTouchEvent(false);
                break;
            case MotionEvent.ACTION_MOVE:
                float x = ev.getRawX();
                float y = ev.getRawY();
                float deltaX = Math.abs(x - downX);
                float deltaY = Math.abs(y - downY);
                // Example: with a touch slop of 8 px, dx 20 and dy 5 give allowSwipe true, so the
                // parent stays blocked, while dx 5 and dy 20 let the parent take the vertical
                // scroll.
                if (deltaX > touchSlop || deltaY > touchSlop) {
                    int currentItem = getCurrentItem();
                    // With swipeableOnEdge set, a drag to the right on the first page or to the
                    // left on the last page is refused and handed to the parent.
                    boolean allowSwipe = deltaX >= deltaY
                            && (!swipeableOnEdge || (currentItem != 0 || x < downX)
                            && (currentItem != adapter.getCount() - 1 || x > downX));
                    if (allowSwipe) {
                        removeCallbacks(longPressRunnable);
                    }
                    getParent().requestDisallowInterceptTouchEvent(allowSwipe);
                }
                break;
            default:
                break;
            }
        }
        return super.onInterceptTouchEvent(ev);
    }

    public void setSwipeableOnEdge(boolean swipeable) {
        swipeableOnEdge = swipeable;
    }
}
