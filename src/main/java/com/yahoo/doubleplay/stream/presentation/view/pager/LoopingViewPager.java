/*
 * Makes a LoopingPagerAdapter's pages look endless by storing positions shifted by whole cycles of
 * the real pages and mapping them back by modulo; accessibility events also report the real index
 * and count. Auto scroll is a loop: startAutoScroll posts a delayed message, AutoScrollHandler
 * starts a short ValueAnimator when the message arrives, and the animator's end or cancel listener
 * posts the next message. A touch down during auto scroll pauses the current carousel item's
 * player and stops the loop, and the following touch up resumes both. setAdapter must run before
 * auto scroll starts, because it creates the handler.
 */
package com.yahoo.doubleplay.stream.presentation.view.pager;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.view.animation.DecelerateInterpolator;

import com.yahoo.doubleplay.stream.presentation.view.CarouselItemView;
import com.yahoo.doubleplay.stream.presentation.view.adapter.LoopingPagerAdapter;

import java.lang.ref.WeakReference;

public class LoopingViewPager extends NestableViewPager {
    private static final String TAG = "LoopingViewPager";
    private LoopingPagerAdapter adapter;
    /**
     * Number of whole real-adapter cycles placed before the first page so the user can swipe
     * backwards; 100 cycles of 5 real pages start the pager at internal position 500.
     */
    private int numBackCycles = 100;
    /**
     * True between startAutoScroll and stopAutoScroll; the handler rechecks it, so a message that
     * arrives after stopping starts no animation.
     */
    private boolean autoScrollActive = false;

    private Handler autoScrollHandler;
    /**
     * Set only by a touch down that interrupted auto scroll, so the matching touch up knows to
     * restart it.
     */
    private boolean wasAutoScrolling = false;

    public LoopingViewPager(final Context context) {
        super(context);
    }

    public LoopingViewPager(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(final LoopingPagerAdapter adapter) {
        this.adapter = adapter;
        super.setAdapter(adapter);
        // Item 0 plus the back-cycle offset, so pages exist to the left of the first one.
        setCurrentItemWithOffset(0);
        autoScrollHandler = new AutoScrollHandler(this);
    }

    /**
     * Sets how many cycles are allowed to back-scroll before eventually reaching the start of the pages.
     */
    public void setNumBackCyclesAllowed(final int allowedCycles) {
        this.numBackCycles = allowedCycles;
    }

    /**
     * Start automatically scrolling after delay
     */
    public final void startAutoScroll() {
        autoScrollActive = true;
        scheduleNextScroll();
    }

    public final void stopAutoScroll() {
        // Cancelling fires the animator listener, which calls scheduleNextScroll; because this
        // runs before the messages are removed below, that newly posted tick is cleared as well.
        final ValueAnimator animator = autoScrollAnimator;
        if (animator != null && (animator.isStarted() || animator.isRunning())) {
            animator.cancel();
        }

        autoScrollActive = false;
        if (autoScrollHandler != null) {
            autoScrollHandler.removeMessages(1);
            // Clears every pending message and runnable on this handler, including the
            // AUTO_SCROLL_DELAY tick removed just above.
            autoScrollHandler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public boolean dispatchTouchEvent(final MotionEvent ev) {
        final int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN && autoScrollActive) {
            wasAutoScrolling = true;

            // Pause current item and stop auto scrolling.
            final View currentView = adapter.getItemView(getCurrentItem());
            // Only CarouselItemView pages have a player to pause; other page views are left
            // untouched.
            if (currentView instanceof CarouselItemView) {
                ((CarouselItemView)currentView).player.pause();
            }

            stopAutoScroll();
        } else if (action == MotionEvent.ACTION_UP && wasAutoScrolling) {
            wasAutoScrolling = false;
            // Resume current item and start auto scrolling if previously scrolling.
            final View currentView = adapter.getItemView(getCurrentItem());
            if (currentView instanceof CarouselItemView) {
                ((CarouselItemView)currentView).player.resume();
            }

            startAutoScroll();
        }

        // Requested on every event so ancestor views do not take over the swipe while this pager
        // handles it.
        getParent().requestDisallowInterceptTouchEvent(true);

        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void setAdapter(final PagerAdapter adapter) {
        // Routes the framework overload to the typed one; rejecting other adapters lets
        // getRealCount rely on realAdapter.
        if (adapter instanceof LoopingPagerAdapter) {
            setAdapter((LoopingPagerAdapter)adapter);
        } else {
            throw new IllegalArgumentException("PagerAdapter MUST be instance of LoopingPagerAdapter");
        }
    }

    @Override
    public PagerAdapter getAdapter() {
        return this.adapter;
    }

    @Override
    public int getCurrentItem() {
        final int index = super.getCurrentItem();
        final int count = getRealCount();

        // With 5 real pages, internal position 507 maps to 507 % 5 = 2; with no real pages the raw
        // position is returned, avoiding a modulo by zero.
        return count <= 0 ? index : index % count;
    }

    public int getRealCurrentItem() {
        // The unmapped looping position as the base pager tracks it.
        return super.getCurrentItem();
    }

    public int getRealCount() {
        return this.adapter.realAdapter.getCount();
    }

    @Override
    public void onInitializeAccessibilityEvent(final AccessibilityEvent event) {
        super.onInitializeAccessibilityEvent(event);

        // Reports the real index and real count, so accessibility services see 5 items rather than
        // the looping count.
        final int position = getCurrentItem();
        event.setFromIndex(position);
        event.setToIndex(position);
        event.setCurrentItemIndex(position);
        event.setItemCount(getRealCount());
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stopping here keeps pending ticks and the animator from running after the view has left
        // the window.
        stopAutoScroll();
    }

    private int getOffsetAmountToAllowBackCycles() {
        // With back cycles disabled the pager starts at the first page, with nothing to its left.
        if (adapter.backCyclesDisabled) {
            return 0;
        }
        final int count = adapter.getCount();
        if (count == 0) {
            return 0;
        }

        final int numCycles = numBackCycles;
        // For example, 100 cycles times 5 real pages gives an offset of 500.
        return numCycles * adapter.realAdapter.getCount();
    }

    static final class AutoScrollHandler extends Handler {
        /**
         * Weak, so a tick queued for up to 6 seconds does not keep a detached pager alive;
         * handleMessage returns once it is gone.
         */
        private final WeakReference<LoopingViewPager> pagerRef;

        public AutoScrollHandler(final LoopingViewPager pager) {
            // The no-argument Handler constructor binds to the looper of the creating thread, so
            // ticks run on the thread that called setAdapter.
            this.pagerRef = new WeakReference<>(pager);
        }

        @Override
        public final void handleMessage(final Message msg) {
            super.handleMessage(msg);

            if (msg.what == AUTO_SCROLL_DELAY) {
                final LoopingViewPager pager = pagerRef.get();
                if (pager == null) return;

                // autoScrollActive is rechecked because stopAutoScroll may have run after this
                // message was posted.
                if (!pager.d && pager.autoScrollActive) {
                    pager.c();
                    pager.getAutoScrollAnimator().start();
                }
            }
        }
    }

    /**
     * Message id of the auto-scroll tick; stopAutoScroll's removeMessages(1) matches this value.
     */
    static final int AUTO_SCROLL_DELAY = 1;
    /**
     * Schedules the next auto scroll after a delay.
     */
    final void scheduleNextScroll() {
        // Removing first keeps at most one pending tick, so repeated calls restart the 6000 ms
        // wait instead of stacking scrolls.
        autoScrollHandler.removeMessages(AUTO_SCROLL_DELAY);
        autoScrollHandler.sendEmptyMessageDelayed(AUTO_SCROLL_DELAY, 6000);
    }

    /**
     * Used for animating the scrolling of the {@link LoopingViewPager}.
     */
    private ValueAnimator autoScrollAnimator;

    /**
     * Creates the animator that scrolls through the
     * elements of the pager.
     */
    private Animator getAutoScrollAnimator() {
        // Built once and reused, so startX and endX hold the view's x and width at first use;
        // later size changes do not alter the range.
        if (autoScrollAnimator == null) {
            final int startX = (int)getX();
            final int endX = getWidth();
            autoScrollAnimator = ValueAnimator.ofInt(startX, endX);
            autoScrollAnimator.setDuration(400L);
            autoScrollAnimator.setInterpolator(new DecelerateInterpolator());
            // ValueAnimator calls onAnimationEnd after onAnimationCancel, so a cancel reschedules
            // twice, and scheduleNextScroll's removeMessages leaves a single pending tick.
            autoScrollAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public final void onAnimationCancel(final Animator animation) {
                    onAutoScrollStopped();
                }
                @Override
                public final void onAnimationEnd(final Animator animation) {
                    onAutoScrollStopped();
                }
                private void onAutoScrollStopped() {
                    if (d) {
                        d();
                    }

                    // Now that the autoscroll has finished, schedule the next scroll.
                    scheduleNextScroll();
                }
            });

            autoScrollAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                // Kept across runs because the listener is reused; it stays 0 until an update has
                // a positive value.
                private float lastValue = 0;
                @Override
                public final void onAnimationUpdate(final ValueAnimator animation) {
                    final int value = (Integer) animation.getAnimatedValue();
                    // Trace for a range 0 to 1080: updates 0 and 300 only record, since lastValue
                    // is still 0 at each; 600 then yields 300. A later run restarts at 0, giving a
                    // delta of -1080 that is filtered out below while lastValue resets.
                    final float scrollAmount = value - lastValue;

                    // The first update only records the starting value.
                    if (lastValue <= 0) {
                        lastValue = value;
                        return;
                    }

                    lastValue = value;

                    // Only forward steps go on, negated, so the 600 update above passes -300.
                    if (scrollAmount > 0 && d) {
                        a(scrollAmount * -1);
                    }
                }
            });
        }
        return autoScrollAnimator;
    }

    public void setCurrentItemWithOffset(final int item) {
        // An empty adapter gets the item unchanged, avoiding a modulo by zero.
        if (adapter.getCount() <= 0) {
            super.a(item, false);
            return;
        }

        // With an adapter count of 1000, 5 real pages and 100 back cycles, item 7 becomes 7 % 1000
        // + 500 = 507, which getCurrentItem reports as 2.
        this.a((item % adapter.getCount()) + getOffsetAmountToAllowBackCycles(), false);
    }
}
