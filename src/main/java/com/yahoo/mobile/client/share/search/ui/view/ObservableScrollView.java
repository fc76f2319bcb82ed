package com.yahoo.mobile.client.share.search.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import com.nineoldandroids.animation.ObjectAnimator;
import com.yahoo.mobile.client.share.search.ui.scroll.ScrollListener;
import com.yahoo.mobile.client.share.search.ui.scroll.ScrollableView;

/**
 * A ScrollView that reports the start, progress and end of touch-driven scrolls
 * to a listener and can have its scrolling disabled.
 */
public class ObservableScrollView extends ScrollView implements ScrollableView {
    /** Scroll listener */
    ScrollListener scrollListener = null;

    /** True while a touch-driven scroll is in progress */
    boolean onScrollListener;

    /** Set when the scroll position changes, cleared when a fling check is scheduled */
    boolean scrollFinished;

    /** Set when a touch begins while a previous scroll is still in progress */
    boolean pendingTouchEnd;

    /** Running scroll animation, cancelled when the user touches the view */
    private ObjectAnimator scroller;

    private int contentHeight;

    /** Scroll content listener */
    private OnContentHeightChangedListener onContentHeightChangedListener;

    /** Whether scrolling is enabled for this scroll view */
    private boolean scrollEnabled = true;

    /** Flag to determine if the scroll view is currently scrollable */
    private boolean lastScrollable = true;

    private VelocityTracker velocityTracker;
    {
        velocityTracker = VelocityTracker.obtain();
    }

    private float lastX;

    private float lastY;

    private float totalDx;

    private float totalDy;

    Runnable flingRunnable;

    public ObservableScrollView(final Context context) {
        super(context);
        setOverScrollMode(OVER_SCROLL_NEVER);
    }

    public ObservableScrollView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        setOverScrollMode(OVER_SCROLL_NEVER);
    }

    public ObservableScrollView(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        setOverScrollMode(OVER_SCROLL_NEVER);
    }

    @Override
    protected void onScrollChanged(final int x, final int y, final int oldX, final int oldY) {
        super.onScrollChanged(x, y, oldX, oldY);

        // Scroll listener
        if (scrollListener != null && onScrollListener) {
            // Ensure the position is not negative or beyond the content height
            final int position = Math.min(Math.max(0, y), contentHeight - this.getHeight());
            scrollListener.onScrolled(this, x, position);
        }

        // Marks that scrolling is still moving, for the fling check.
        this.scrollFinished = true;
    }

    @Override
    public boolean onTouchEvent(final MotionEvent ev) {
        final boolean isTouched = super.onTouchEvent(ev);

        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            // A down during an active scroll either cancels the running animation or marks a
            // pending touch end. A new scroll start is reported only when none was active.
            if (onScrollListener) {
                if (scroller == null) {
                    pendingTouchEnd = true;
                } else {
                    scroller.cancel();
                    scroller = null;
                }
            } else {
                onScrollListener = true;
                if (scrollListener != null) {
                    scrollListener.onScrollStarted(this, this.getScrollX(), this.getScrollY());
                }
            }
        } else if (ev.getAction() == MotionEvent.ACTION_MOVE) {
            velocityTracker.addMovement(ev);
        } else if (ev.getAction() == MotionEvent.ACTION_UP
                || ev.getAction() == MotionEvent.ACTION_CANCEL) {
            pendingTouchEnd = false;

            // Velocity is measured in pixels per millisecond. Under 0.1 counts as stopped and ends
            // the scroll at once; otherwise a check runs after 40 ms.
            velocityTracker.computeCurrentVelocity(1);
            float velocity = velocityTracker.getYVelocity();

            if (Math.abs(velocity) < 0.1) {
                onScrollListener = false;
                if (scrollListener != null) {
                    scrollListener.onScrollEnded(this, this.getScrollX(), this.getScrollY(),
                            velocityTracker.getYVelocity());
                }
            } else {
                scrollFinished = false;
                flingRunnable = new FlingCheckRunnable(this, velocity);
                postDelayed(flingRunnable, 40);
            }

            // The tracker is cleared after each up, so velocity never spans gestures.
            velocityTracker.clear();
        }

        return isTouched;
    }

    @Override
    public boolean onInterceptTouchEvent(final MotionEvent ev) {
        boolean isInterceptTouch = false;
        // If scrolling isn't enabled, we will not intercept the touch
        if (scrollEnabled) {
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    totalDx = totalDy = 0;
                    lastX = ev.getX();
                    lastY = ev.getY();
                    break;

                case MotionEvent.ACTION_MOVE:
                    final float currentX = ev.getX();
                    final float currentY = ev.getY();
                    // increment total delta X and Y since the last motion event
                    totalDx += Math.abs(currentX - lastX);
                    totalDy += Math.abs(currentY - lastY);
                    lastX = currentX;
                    lastY = currentY;
                    // Once horizontal travel exceeds vertical travel, the touch is left to the
                    // children.
                    if (totalDx > totalDy) {
                        return false;
                    }
                    break;
                default:
                    break;
            }

            isInterceptTouch = super.onInterceptTouchEvent(ev);

            if (isInterceptTouch) {
                // When interception takes over a gesture, the same start and cancel handling as
                // ACTION_DOWN in onTouchEvent is applied.
                if (onScrollListener) {
                    if (scroller == null) {
                        pendingTouchEnd = true;
                    } else {
                        scroller.cancel();
                        scroller = null;
                    }
                } else {
                    onScrollListener = true;
                    if (scrollListener != null) {
                        scrollListener.onScrollStarted(this, this.getScrollX(), this.getScrollY());
                    }
                }
            }
        }

        return isInterceptTouch;
    }

    public ScrollListener getOnScrollListener() {
        return scrollListener;
    }

    public void setOnScrollListener(final ScrollListener listener) {
        scrollListener = listener;
    }

    public int getAnimatorScrollY() {
        return this.getScrollY();
    }

    public void setAnimatorScrollY(final int y) {
        this.scrollTo(0, y);
    }

    @Override
    protected void onLayout(final boolean changed, final int l, final int t, final int r, final int b) {
        // Disable scrolling when trying to layout
        final boolean oldScrollEnabled = scrollEnabled;
        scrollEnabled = false;
        super.onLayout(changed, l, t, r, b);
        scrollEnabled = oldScrollEnabled;

        if (this.getChildCount() > 0) {
            int newContentHeight = this.computeVerticalScrollRange();
            // The listener receives the old and new height before contentHeight is updated.
            if (newContentHeight != contentHeight) {
                if (onContentHeightChangedListener != null) {
                    onContentHeightChangedListener.onContentHeightChanged(this, contentHeight,
                            newContentHeight);
                }
            }
            contentHeight = newContentHeight;
        }

        // Notify the listener of potential changes to the scroll ability
        boolean isScrollable = isContentOverflowing();
        // A change in scrollability is reported only when it actually changes.
        if (isScrollable != lastScrollable && scrollListener != null) {
            scrollListener.onScrollableChanged(this, isScrollable);
        }

        lastScrollable = isScrollable;
    }

    @Override
    public void scrollTo(final int x, final int y) {
        // If scrolling has been disabled, do not scroll the view
        if (scrollEnabled) {
            super.scrollTo(x, y);
        }
    }

    public OnContentHeightChangedListener getOnContentHightChangedListener() {
        return onContentHeightChangedListener;
    }

    public void setOnContentHightChangedListener(final OnContentHeightChangedListener listener) {
        this.onContentHeightChangedListener = listener;
    }

    /**
     * Computes the content height from the child's bottom, bottom margin and padding.
     *
     * @return true if the content is overflowing outside the bounds of the scroll view
     */
    private boolean isContentOverflowing() {
        boolean isContentOverflowing = false;
        // Returns false when scrolling is disabled or there is no child, regardless of content
        // size.
        if (!scrollEnabled || getChildCount() == 0) {
            return false;
        }

        final View child = this.getChildAt(0);
        // This assumes the single child has MarginLayoutParams; any other type fails the cast.
        final ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) child.getLayoutParams();

        int height = child.getBottom() + getPaddingBottom();
        height += lp.bottomMargin;

        isContentOverflowing = height > getHeight();
        return isContentOverflowing;
    }

    @Override
    public boolean isScrollEnabled() {
        // Enabled if scrolling is enabled and the content needs to scroll
        return scrollEnabled && lastScrollable;
    }
}
