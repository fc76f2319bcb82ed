/*
 * A ScrollView that follows each touch gesture from start to release or fling and reports it to a
 * ScrollListener. onInterceptTouchEvent and onTouchEvent share the touching, stopRequested and
 * animator state, so a new touch during an ongoing gesture signals a stop instead of a second
 * start. A release with real velocity hands off to a FlingRunnable posted 40 ms later. During its
 * own layout pass the view turns off scrollAllowed, which blocks scrollTo, intercepting and
 * overflow detection. Once scrollAllowed is restored, it reports content height and overflow
 * changes.
 */
package com.yahoo.mobile.client.share.ymobileminibrowser.ui.scroll;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.widget.ScrollView;

import com.nineoldandroids.animation.ObjectAnimator;

/**
 * A ScrollView that reports scroll, fling, content height and overflow changes
 * to listeners, and ignores scroll requests while scrolling is not allowed.
 */
public class BrowserScrollView extends ScrollView implements ScrollContainer {

    ScrollListener scrollListener;

    private VelocityTracker velocityTracker;

    /**
     * touching is set at gesture start and cleared only by a release below the velocity threshold.
     * scrolled is reset before a fling is posted and set by each scroll change, so it shows
     * whether the view moved since then.
     */
    boolean touching;
    boolean scrolled;
    Runnable flingRunnable;
    boolean stopRequested;

    private float totalDeltaX;
    private float totalDeltaY;
    private float lastX;
    private float lastY;

    private int lastContentHeight;
    private boolean overflowing;

    private ObjectAnimator animator;

    public ScrollListener getOnScrollListener() {
        return scrollListener;
    };

    public void setOnScrollListener(ScrollListener scrollListener) {
        this.scrollListener = scrollListener;
    };

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // Scroll positions are reported only while touching is set, so scrolls outside a gesture,
        // such as from layout, reach no listener.
        if (scrollListener != null && touching) {
            scrollListener.onScrolled(this, l, t);
        }

        scrolled = true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        boolean result = super.onTouchEvent(ev);

        if (velocityTracker == null) {
            // The tracker is obtained once, reused for every gesture and cleared on each release.
            velocityTracker = VelocityTracker.obtain();
        }

        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            if (touching) {
                // stop a running scroll animation
                if (null == animator) {
                    // With no animator to cancel, stopRequested is the only stop signal, and it
                    // stays set until the next up event.
                    stopRequested = true;
                }
                else {
                    animator.cancel();
                    animator = null;
                }
            }
            else {
                touching = true;
                if (scrollListener != null) {
                    // The touching guard makes onScrollStarted fire once per gesture, whichever
                    // handler sees the start first.
                    scrollListener.onScrollStarted(this, getScrollX(), getScrollY());
                }
            }
        } else if (ev.getAction() == MotionEvent.ACTION_MOVE) {
            velocityTracker.addMovement(ev);
        } else if (ev.getAction() == MotionEvent.ACTION_UP) {
            stopRequested = false;

            // Units of 1 give pixels per millisecond, so 0.1 means 100 px/s: a finger moving 30 px
            // in 100 ms gives 0.3 and flings.
            velocityTracker.computeCurrentVelocity(1);
            float velocity = velocityTracker.getYVelocity();
            if (Math.abs(velocity) < 0.1) {
                touching = false;
                if (scrollListener != null) {
                    scrollListener.onScrollEnded(this, getScrollX(), getScrollY(), velocityTracker.getYVelocity());
                }
            }
            else {
                // if there is some velocity, fling
                scrolled = false;
                flingRunnable = new FlingRunnable(this, velocity);
                postDelayed(flingRunnable, 40L);
            }
            // Clearing here keeps this gesture's moves out of the next gesture's velocity.
            velocityTracker.clear();
        }

        return result;
    }

    /**
     * While false, scrollTo is ignored, touches are not intercepted and isContentOverflowing
     * reports false.
     */
    private boolean scrollAllowed = true;

    protected BrowserScrollView() {
        super(null);
    }

    public BrowserScrollView(Context context) {
        super(context);
    }

    public BrowserScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!scrollAllowed) {
            return false;
        }

        boolean result = false;

        switch (ev.getAction()) {
        case MotionEvent.ACTION_DOWN: {
            totalDeltaX = 0;
            totalDeltaY = 0;
            lastX = ev.getX();
            lastY = ev.getY();
            break;
        }
        case MotionEvent.ACTION_MOVE: {
            final float curX = ev.getX();
            final float curY = ev.getY();
            // This is absolute travel per axis since the down event: moves of (+5,+2) then (-4,+3)
            // total X 9 and Y 5, so the gesture stays with the children.
            totalDeltaX += Math.abs(curX - lastX);
            totalDeltaY += Math.abs(curY - lastY);
            lastX = curX;
            lastY = curY;

            // mostly horizontal movement is left to the children
            if (totalDeltaX > totalDeltaY) {
                return false;
            }
            break;
        }
        default:
            break;
        }

        // A true result means the ScrollView takes the gesture over, so the same start or stop
        // handling as a down in onTouchEvent runs here.
        result = super.onInterceptTouchEvent(ev);
        if (result) {
            if (touching) {
                // stop a running scroll animation
                if (null == animator) {
                    stopRequested = true;
                }
                else {
                    animator.cancel();
                    animator = null;
                }
            }
            else {
                touching = true;
                if (scrollListener != null) {
                    scrollListener.onScrollStarted(this, getScrollX(), getScrollY());
                }
            }
        }

        return result;
    };

    /**
     * This getter and setter form the accessor pair an ObjectAnimator would use for a property
     * named animatorScrollY, and setting goes through scrollTo so it obeys scrollAllowed.
     */
    public int getAnimatorScrollY() {
        return this.getScrollY();
    }

    public void setAnimatorScrollY(int scrollY) {
        this.scrollTo(0, scrollY);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // child layout may trigger scrolling
        // we ignore any scroll requests during the pass
        boolean oldScrollAllowed = scrollAllowed;
        scrollAllowed = false;

        super.onLayout(changed, l, t, r, b);

        // next scroll request is valid
        scrollAllowed = oldScrollAllowed;

        // Both checks run after scrollAllowed is restored, because overflow always reads as false
        // while it is off.
        tryFireHeightChanged();
        tryFireOverflowChanged();
    }

    @Override
    public void scrollTo(int x, int y) {
        if (scrollAllowed) {
            super.scrollTo(x, y);
        }
    }

    ////////////////////////////////////////////////////////////////////////////
    // Content Height Listener /////////////////////////////////////////////////

    private ContentHeightListener contentHeightListener;

    public ContentHeightListener getOnContentHightChangedListener() {
        return contentHeightListener;
    }

    public void setOnContentHightChangedListener(ContentHeightListener listener) {
        this.contentHeightListener = listener;
    }

    private void tryFireHeightChanged() {
        if (getChildCount() > 0) {
            int h = getChildAt(0).getHeight();
            // lastContentHeight moves only when a listener receives the change, so a listener set
            // later is told of it against the last reported height, starting from 0.
            if (h != lastContentHeight) {
                if (this.contentHeightListener != null) {
                    this.contentHeightListener.onContentHeightChanged(this, lastContentHeight, h);

                    lastContentHeight = h;
                }
            }
        }
    }

    ////////////////////////////////////////////////////////////////////////////
    // Overflow Listener ///////////////////////////////////////////////////////

    private void tryFireOverflowChanged() {
        boolean o = isContentOverflowing();
        // Unlike the height, overflowing is updated even with no listener, so a listener set later
        // hears only the next flip.
        if (o != overflowing) {
            if (scrollListener != null) {
                scrollListener.onOverflowChanged(BrowserScrollView.this, o);
            }

            overflowing = o;
        }
    }

    private boolean isContentOverflowing() {
        if (scrollAllowed && getChildCount() != 0) {
            View wrapperView = getChildAt(0);
            MarginLayoutParams lp = (MarginLayoutParams)wrapperView.getLayoutParams();

            // Child bottom 900, bottom padding 10 and bottom margin 20 give 930, which overflows a
            // view 800 px high. The cast requires the child's layout params to be
            // MarginLayoutParams.
            final int height = wrapperView.getBottom() + getPaddingBottom();
            final int margin = lp.bottomMargin;
            return height + margin > getHeight();
        }

        return false;
    }

}
