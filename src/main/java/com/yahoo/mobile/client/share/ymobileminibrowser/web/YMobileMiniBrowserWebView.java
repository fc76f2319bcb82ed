/*
 * A WebView that shows its first child as a header above the page and tracks touch gestures for a
 * ScrollListener. The header height is measured each pass, and touches that start on the visible
 * part of the header go to the header view. Other touches are moved up by the header height before
 * the WebView sees them. onDraw clips out the visible header strip and draws the page shifted down
 * by the same height. The start, stop and fling handling matches the scroll view's, without an
 * animator, and reported tops are clamped at 0.
 */
package com.yahoo.mobile.client.share.ymobileminibrowser.web;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.webkit.WebView;

import com.yahoo.mobile.client.share.ymobileminibrowser.ui.scroll.ScrollContainer;
import com.yahoo.mobile.client.share.ymobileminibrowser.ui.scroll.ScrollListener;

public class YMobileMiniBrowserWebView extends WebView implements ScrollContainer {

    ScrollListener scrollListener = null;

    boolean touching;
    boolean scrolled;
    Runnable flingRunnable;
    boolean stopRequested;

    private float totalDeltaX;
    private float totalDeltaY;
    private float lastX;
    private float lastY;

    public YMobileMiniBrowserWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The tracker is obtained when the view is built and cleared on each release.
     */
    private VelocityTracker velocityTracker = VelocityTracker.obtain();

    private boolean interceptEnabled = true;
    private int headerHeight;
    private boolean touchInHeader;

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        View header = getChildAt(0);
        // With no child the height is 0, so the touch and draw offsets have no effect.
        headerHeight = (header != null) ? header.getMeasuredHeight() : 0;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!interceptEnabled) {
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
            totalDeltaX += Math.abs(curX - lastX);
            totalDeltaY += Math.abs(curY - lastY);
            lastX = curX;
            lastY = curY;

            // When horizontal travel since the down event exceeds vertical travel, super never
            // sees the event here.
            if (totalDeltaX > totalDeltaY) {
                return false;
            }
            break;
        }
        default:
            break;
        }

        result = super.onInterceptTouchEvent(ev);
        if (result) {
            if (touching) {
                stopRequested = true;
            }
            else {
                touching = true;
                if (scrollListener != null) {
                    scrollListener.onScrollStarted(this, getScrollX(), getScrollY());
                }
            }
        }

        return result;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        boolean result = super.onTouchEvent(ev);

        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            if (touching) {
                stopRequested = true;
            }
            else {
                touching = true;
                if (scrollListener != null) {
                    scrollListener.onScrollStarted(this, getScrollX(), getScrollY());
                }
            }
        }
        else if (ev.getAction() == MotionEvent.ACTION_MOVE) {
            velocityTracker.addMovement(ev);
        }
        else if (ev.getAction() == MotionEvent.ACTION_UP) {
            stopRequested = false;

            velocityTracker.computeCurrentVelocity(1);
            float velocity = velocityTracker.getYVelocity();
            // At 1-unit velocity this is 0.1 px/ms, or 100 px/s; anything slower ends the gesture
            // without a fling.
            if (Math.abs(velocity) < .1) {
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
            velocityTracker.clear();
        }

        return result;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        boolean simulatedExit = false;

        switch (ev.getActionMasked()) {
        case MotionEvent.ACTION_DOWN:
            // The route is fixed at the down event for the whole gesture: with a header 120 px
            // high and scrollY 50, 70 px stay visible, so a down at y 60 goes to the header and
            // one at y 80 goes to the page.
            touchInHeader = (ev.getY() <= getRemainingHeaderHeight());
            break;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            if (touchInHeader) {
                // The flag is cleared, but simulatedExit still sends this last up or cancel event
                // to the header so it sees its gesture end.
                simulatedExit = true;
                touchInHeader = false;
            }
        }

        if (touchInHeader || simulatedExit) {
            View header = getChildAt(0);
            if (header != null) {
                // Adding scrollY turns view-local coordinates into the scrolled content
                // coordinates where the header sits.
                ev.offsetLocation(0, getScrollY());
                return header.dispatchTouchEvent(ev);
            }
        }

        // account for header (1) in hit-testing and (2) in translate-space
        ev.offsetLocation(0, -headerHeight);
        return super.dispatchTouchEvent(ev);
    }

    /**
     * The result turns negative once scrolled past the header, so no down event qualifies for the
     * header and onDraw skips the clip.
     */
    private int getRemainingHeaderHeight() {
        // visible part of the header at the current scroll position
        return headerHeight - getScrollY();
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);

        if (scrollListener != null) {
            // clamp "effective" top -- don't report negative values
            int effectiveTop = Math.max(0, t);

            // This listener is told of every scroll, unlike the scroll view's, which reports only
            // while touching.
            scrollListener.onScrolled(this, l, effectiveTop);
        }

        scrolled = true;

        // keep the header horizontally aligned with the visible area
        View headerView = getChildAt(0);
        if (headerView != null) {
            // The shift moves the header's left edge to the scroll x: left 0 with l 30 moves it 30
            // px.
            headerView.offsetLeftAndRight(l - headerView.getLeft());
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.save();

        //clip out header region
        final int headerHeight = getRemainingHeaderHeight();
        if (headerHeight > 0) {
            final int left = getScrollX();
            final int top = getScrollY();
            // With 70 px of header visible, the top 70 px of the visible area are excluded, so the
            // page does not paint over the header.
            canvas.clipRect(left, top + headerHeight, left + getWidth(), top + getHeight());
        }

        //account for header in translate-space
        canvas.translate(0, this.headerHeight);

        super.onDraw(canvas);
        // Restoring drops both the clip and the translate before anything else draws on this
        // canvas.
        canvas.restore();
    }

    public ScrollListener getOnScrollListener() {
        return scrollListener;
    }

    public void setOnScrollListener(ScrollListener scrollListener) {
        this.scrollListener = scrollListener;
    }

}
