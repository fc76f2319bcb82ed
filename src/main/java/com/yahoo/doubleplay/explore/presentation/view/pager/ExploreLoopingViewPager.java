/*
 * Extends NestableViewPager with a LoopingPagerAdapter so paging seems endless: raw positions run
 * past the wrapped adapter's real count, getCurrentItem folds them back with modulo, and
 * getRealCurrentItem returns the raw position. setAdapter jumps to an offset of numBackCycles
 * times the real count so the user can also swipe backwards. Auto-scroll goes through
 * WeakPageHandler: a delayed message 2 starts a fake drag plus a 500 ms ValueAnimator that drags
 * by each step of its value, and when that animator ends or is cancelled the drag is ended and the
 * next message is queued 4 s later.
 */
package com.yahoo.doubleplay.explore.presentation.view.pager;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import androidx.viewpager.widget.PagerAdapter;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.accessibility.AccessibilityEvent;
import android.view.animation.LinearInterpolator;

import com.yahoo.doubleplay.stream.presentation.view.adapter.LoopingPagerAdapter;
import com.yahoo.doubleplay.stream.presentation.view.pager.NestableViewPager;

import java.lang.ref.WeakReference;

public class ExploreLoopingViewPager extends NestableViewPager {

    /**
     * Holds the pager through a WeakReference, so a queued message does not keep it alive; the
     * message is dropped if the pager is gone or already fake dragging.
     */
    static final class WeakPageHandler extends Handler {
        private final WeakReference<ExploreLoopingViewPager> pagerRef;

        public WeakPageHandler(ExploreLoopingViewPager exploreLoopingViewPager) {
            pagerRef = new WeakReference<>(exploreLoopingViewPager);
        }

        public final void handleMessage(Message message) {
            super.handleMessage(message);
            if (message.what == 2) {
                ExploreLoopingViewPager pager = pagerRef.get();
                if (pager != null && !pager.isFakeDragging()) {
                    pager.beginFakeDrag();
                    pager.getAutoScrollAnimator().start();
                }
            }
        }
    }

    @SuppressWarnings("unused")
    private static final String TAG = ExploreLoopingViewPager.class.getSimpleName();

    private Handler handler;
    private LoopingPagerAdapter adapter;
    /**
     * Multiplied by the real count to give the starting offset; 100 with 5 real pages starts at
     * position 500.
     */
    private int numBackCycles = 100;
    private ValueAnimator autoScrollAnimator;
    private boolean autoScrolling = false;
    /**
     * Set when a touch down pauses auto-scroll, so the matching up resumes it.
     */
    private boolean resumeAutoScrollOnUp = false;

    public ExploreLoopingViewPager(Context context) {
        super(context);
    }

    public ExploreLoopingViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The handler is created here on first call; startAutoScroll and stopAutoScroll use it without
     * a null check, so they need an adapter set first.
     */
    public void setAdapter(LoopingPagerAdapter pagerAdapter) {
        this.adapter = pagerAdapter;
        super.setAdapter(adapter);
        setCurrentItemWithOffset(0);
        if (handler == null) {
            handler = new WeakPageHandler(this);
        }
    }

    public void setNumBackCyclesAllowed(int backCyclesAllowed) {
        this.numBackCycles = backCyclesAllowed;
    }

    public final void startAutoScroll() {
        autoScrolling = true;
        scheduleAutoScroll();
    }

    public final void stopAutoScroll() {
        // Cancelling runs onAutoScrollFinished, which queues a new message, so the message removal
        // has to come after the cancel.
        if (autoScrollAnimator != null && (autoScrollAnimator.isStarted() || autoScrollAnimator.isRunning())) {
            autoScrollAnimator.cancel();
        }
        autoScrolling = false;
        handler.removeMessages(2);
        handler.removeCallbacksAndMessages(null);
    }

    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();

        if (action == MotionEvent.ACTION_DOWN && autoScrolling) {
            resumeAutoScrollOnUp = true;
            stopAutoScroll();
        } else if (action == MotionEvent.ACTION_UP && resumeAutoScrollOnUp) {
            resumeAutoScrollOnUp = false;
            startAutoScroll();
        }

        // Asks the parent not to intercept, so the pager keeps the whole gesture.
        getParent().requestDisallowInterceptTouchEvent(true);
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Routes the base ViewPager setter to the looping overload; any other adapter type throws
     * IllegalArgumentException.
     */
    public void setAdapter(PagerAdapter pagerAdapter) {
        if (pagerAdapter instanceof LoopingPagerAdapter) {
            setAdapter((LoopingPagerAdapter) pagerAdapter);
            return;
        }
        throw new IllegalArgumentException("PagerAdapter MUST be instance of LoopingPagerAdapter");
    }

    public PagerAdapter getAdapter() {
        return adapter;
    }

    public int getCurrentItem() {
        int currentItem = super.getCurrentItem();
        int realCount = getRealCount();
        // Folds the raw position to a real index: with 5 real pages raw 503 gives 3; with no real
        // pages the raw value is returned.
        return realCount > 0 ? currentItem % realCount : currentItem;
    }

    public int getRealCurrentItem() {
        return super.getCurrentItem();
    }

    public int getRealCount() {
        return adapter.wrappedAdapter.getCount();
    }

    public void onInitializeAccessibilityEvent(AccessibilityEvent event) {
        super.onInitializeAccessibilityEvent(event);

        // Accessibility events report the folded index and real count, not raw looping positions.
        event.setFromIndex(getCurrentItem());
        event.setToIndex(getCurrentItem());
        event.setCurrentItemIndex(getCurrentItem());
        event.setItemCount(getRealCount());
    }

    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (handler != null) {
            stopAutoScroll();
        }
    }

    private int getOffsetAmountToAllowBackCycles() {
        // Example: 100 back cycles with 5 real pages gives an offset of 500; an empty adapter
        // gives 0.
        return adapter.getCount() == 0 ? 0 : numBackCycles * adapter.wrappedAdapter.getCount();
    }

    final void scheduleAutoScroll() {
        handler.removeMessages(2);
        handler.sendEmptyMessageDelayed(2, 4000);
    }

    private Animator getAutoScrollAnimator() {
        if (autoScrollAnimator == null) {
            // Built once on first use, so its range from getX() to getWidth() is fixed by the
            // view's position and width at that moment.
            autoScrollAnimator = ValueAnimator.ofInt((int) getX(), getWidth());
            autoScrollAnimator.setDuration(500);
            autoScrollAnimator.setInterpolator(new LinearInterpolator());
            autoScrollAnimator.addListener(new AnimatorListenerAdapter() {
                public final void onAnimationEnd(Animator animation) {
                    onAutoScrollFinished();
                }

                public final void onAnimationCancel(Animator animation) {
                    onAutoScrollFinished();
                }

                private void onAutoScrollFinished() {
                    if (isFakeDragging()) {
                        endFakeDrag();
                    }
                    scheduleAutoScroll();
                }
            });
            autoScrollAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                private float lastValue = 0.0f;

                public final void onAnimationUpdate(ValueAnimator animation) {
                    // Each step becomes fakeDragBy of the negative delta, moving the content left
                    // by the distance travelled. lastValue is kept across runs, so the drop back
                    // to the start value when a later run begins gives a negative delta, which the
                    // delta > 0 check skips.
                    float currentValue = ((Integer) animation.getAnimatedValue()).intValue();
                    float delta = currentValue - lastValue;

                    // the first update only records the starting value
                    if (lastValue <= 0.0f) {
                        lastValue = currentValue;
                        return;
                    }

                    lastValue = currentValue;

                    if (delta > 0.0f && isFakeDragging()) {
                        fakeDragBy(-1.0f * delta);
                    }
                }
            });
        }
        return autoScrollAnimator;
    }

    public void setCurrentItemWithOffset(int item) {
        int count = adapter.getCount();
        if (count <= 0) {
            super.setCurrentItem(item, false);
        } else {
            // The modulo uses the looping adapter count, then the offset is added: item 2 with 5
            // real pages and 100 back cycles lands on position 502.
            setCurrentItem((item % count) + getOffsetAmountToAllowBackCycles(), false);
        }
    }
}
