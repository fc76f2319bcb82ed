/*
 * Base class for a looping, auto-advancing carousel: subclasses pick the item layout, and
 * onFinishInflate wires an ItemAdapter into a LoopingPagerAdapter, the pager and its circle
 * indicator. bind pushes new StreamItems.CarouselItems into that adapter and compares item ids
 * with the previous data to decide whether to jump back to the first page. It then cancels pending
 * work on the main-thread handler and, for two or more items, schedules an AutoScrollTask. During
 * swipes, PageChangeListener starts or stops the progress animations of neighbouring
 * CarouselExploreItemView pages.
 */
package com.yahoo.doubleplay.explore.presentation.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.yahoo.doubleplay.DoublePlayResources;
import com.yahoo.doubleplay.common.util.DeviceUtils;
import com.yahoo.doubleplay.common.util.CollectionUtils;
import com.yahoo.doubleplay.common.ui.carousel.CarouselItemView;
import com.yahoo.doubleplay.explore.presentation.view.pager.ExploreLoopingCircleIndicator;
import com.yahoo.doubleplay.explore.presentation.view.pager.ExploreLoopingViewPager;
import com.yahoo.doubleplay.stream.presentation.model.StreamItems;
import com.yahoo.doubleplay.stream.presentation.model.adapter.ActionHandler;
import com.yahoo.doubleplay.stream.presentation.model.adapter.ItemAdapter;
import com.yahoo.doubleplay.stream.presentation.view.ActionHandlerHolder;
import com.yahoo.doubleplay.stream.presentation.view.Bindable;
import com.yahoo.doubleplay.stream.presentation.view.adapter.LoopingPagerAdapter;

import java.util.List;

public abstract class CarouselView extends RelativeLayout implements Bindable<ActionHandler>, ActionHandlerHolder {
    private static final String TAG = CarouselView.class.getSimpleName();

    private ItemAdapter itemAdapter;
    /**
     * Never null: setActionHandler replaces null with ActionHandler.NONE before passing it to the
     * adapter.
     */
    private ActionHandler actionHandler = ActionHandler.NONE;

    private LoopingPagerAdapter pagerAdapter;
    private ExploreLoopingViewPager viewPager;
    private ExploreLoopingCircleIndicator indicator;

    private Handler handler;
    /**
     * Pending auto-scroll runnable, or null when none is scheduled for the current data.
     */
    private AutoScrollTask autoScrollTask;

    /**
     * Data from the previous bind, kept only to tell whether a new bind carries the same ids in
     * the same order.
     */
    private StreamItems.CarouselItems currentData;

    @Override
    public final void bind(final Object data, final int position) {
        // The cast fails for any payload other than CarouselItems or null; a null payload passes
        // null items to the adapter.
        StreamItems.CarouselItems carouselItems = (StreamItems.CarouselItems) data;
        final List<StreamItems.StreamItem> newItems = carouselItems == null ? null : carouselItems.getItems();
        itemAdapter.setItems(newItems);
        boolean resetPosition = false;

        // The page resets when either side is missing. Otherwise ids are compared index by index:
        // old [a, b, c] against new [a, b, c] keeps the current page, while new [a, b, d] or [a,
        // b] jumps to page 0.
        if (currentData == null || carouselItems == null || currentData.getItems() == null
            || carouselItems.getItems() == null) {
            resetPosition = true;
        } else {
            List<StreamItems.StreamItem> currentItems = currentData.getItems();
            List<StreamItems.StreamItem> carouselStreamItems = carouselItems.getItems();
            int currentItemCount = currentItems.size();
            if (currentItemCount != carouselStreamItems.size()) {
                resetPosition = true;
            } else {
                for (int i = 0; i < currentItemCount; i++) {
                    StreamItems.StreamItem currentItem = currentItems.get(i);
                    StreamItems.StreamItem newItem = carouselStreamItems.get(i);
                    if (!currentItem.getId().equals(newItem.getId())) {
                        resetPosition = true;
                        break;
                    }
                }
            }
        }
        if (resetPosition) {
            viewPager.setCurrentItemWithOffset(0);
        }

        // Stored after the comparison so that the next bind compares against this data.
        currentData = carouselItems;

        // Earlier callbacks are always cleared; auto-scroll is only rearmed for two or more items.
        if (autoScrollTask != null) {
            // Here the task itself is the token; the following call with null then drops every
            // remaining callback and message on this handler.
            handler.removeCallbacksAndMessages(autoScrollTask);
            autoScrollTask = null;
        }
        // Clear out existing messages
        handler.removeCallbacksAndMessages(null);
        if (viewPager != null) {
            // Any auto-scroll already running in the pager is stopped, so a rebind starts from a
            // fresh 400 ms schedule.
            viewPager.stopAutoScroll();
        }

        if (CollectionUtils.size(newItems) > 1) {
            // Start auto-scrolling after a 400 ms delay
            if (!DeviceUtils.isAutoScrollDisabled(getContext())) {
                autoScrollTask = new AutoScrollTask();
                // Because the handler uses the main looper, AutoScrollTask.run executes on the UI
                // thread after 400 ms, unless a later bind removes it first.
                handler.postDelayed(autoScrollTask, 400);
            }
        }
    }

    /**
     * lastPage holds the page a swipe started from, with -1 meaning not yet captured; scrolling
     * records that beginScroll already ran, so each tracked swipe calls it at most once until
     * reset.
     */
    final class PageChangeListener extends ViewPager.SimpleOnPageChangeListener {
        private int lastPage = -1;
        private boolean scrolling = false;

        @Override
        public final void onPageSelected(int position) {
            super.onPageSelected(position);
            // The newly selected page is told it is selected when it is an explore item view.
            View child = pagerAdapter.getViewAt(position);
            if (child instanceof CarouselExploreItemView) {
                ((CarouselExploreItemView) child).onSelected();
            }
        }

        @Override
        public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            super.onPageScrolled(position, positionOffset, positionOffsetPixels);

            // The first scroll callback after a reset captures the starting page.
            if (lastPage == -1) {
                lastPage = viewPager.getRealCurrentItem();
            }

            // Example with lastPage 3: a forward drag reports position 3 with a growing offset, so
            // past 0.4 page 4 starts. A backward drag reports position 2, so below 0.6 page 2
            // starts, and at offset 0 pages 1 and 3 are paused.
            if (position == lastPage) {
                // Swiping forward: start the progress animation of the next item.
                if (positionOffset > 0.4f && !scrolling) {
                    beginScroll(position + 1);
                }
            } else if (position < lastPage) {
                // Swiping back: pause the neighbouring items once settled,
                // otherwise start the progress animation of this item.
                if (positionOffset <= 0f) {
                    pauseAdjacentItems(position);
                    reset();
                } else if (positionOffset < 0.6f && !scrolling) {
                    beginScroll(position);
                }
            } else if (position > lastPage) {
                // Moved past the last page: pause the neighbouring items once settled.
                if (positionOffset <= 0f) {
                    // A forward swipe that has settled, for example position 4 with offset 0,
                    // pauses pages 3 and 5 and ends tracking.
                    pauseAdjacentItems(position);
                    reset();
                }
            }
        }

        /**
         * Start the progress animation of the item at the given position.
         */
        private void beginScroll(int position) {
            // Set before any checks, so further calls are blocked until reset even when no
            // animation starts.
            scrolling = true;

            if (pagerAdapter != null) {
                final View child = pagerAdapter.getViewAt(position);
                if (child instanceof CarouselExploreItemView) {
                    CarouselItemView itemView = (CarouselExploreItemView) child;
                    // Finished, started or running animations are left alone, so a swipe never
                    // restarts an item's progress.
                    if (itemView.isProgressFinished() || itemView.progressAnimator.isStarted() || itemView.progressAnimator.isRunning()) {
                        return;
                    }
                    // stopProgress is called first, then the animator gets a 5000 ms duration and
                    // the shared interpolator before it starts.
                    itemView.stopProgress();
                    itemView.progressAnimator.setDuration(5000L).setInterpolator(CarouselItemView.PROGRESS_INTERPOLATOR);
                    itemView.progressAnimator.start();
                }
            }
        }

        /**
         * Stop autoscroll timer.
         */
        private void stopItemAutoScroll(int position) {
            final View child = pagerAdapter.getViewAt(position);
            if (child instanceof CarouselExploreItemView) {
                ((CarouselExploreItemView) child).stopProgress();
            }
        }

        /**
         * Stop autoscroll timers for previous and next items.
         */
        private void pauseAdjacentItems(int position) {
            // Both neighbours are stopped; for example, position 2 stops pages 1 and 3.
            stopItemAutoScroll(position - 1);
            stopItemAutoScroll(position + 1);
        }

        /**
         * Reset the tracked page and scroll state.
         */
        private void reset() {
            // Clearing both fields lets the next swipe capture a fresh starting page and start one
            // new animation.
            scrolling = false;
            lastPage = -1;
        }
    }

    public CarouselView(Context context) {
        super(context);
    }

    public CarouselView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CarouselView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public CarouselView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public void setActionHandler(final ActionHandler actionHandler) {
        this.actionHandler = (actionHandler == null) ? ActionHandler.NONE : actionHandler;
        // itemAdapter is created in onFinishInflate, so this must only be called after inflation.
        itemAdapter.setActionHandler(this.actionHandler);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // Bound to the main looper so AutoScrollTask runs on the UI thread, where views may be
        // touched.
        handler = new Handler(Looper.getMainLooper());

        // Pages are inflated from the layout the subclass returns, so subclasses choose the page
        // content.
        itemAdapter = new ItemAdapter<>(getContext(), getLayoutResIdForItem());

        viewPager = (ExploreLoopingViewPager) findViewById(DoublePlayResources.IdResources.carousel_view_pager);
        pagerAdapter = new LoopingPagerAdapter(itemAdapter);
        // Looping is switched on before the adapter is attached to the pager.
        pagerAdapter.loopEnabled = true;
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(new PageChangeListener());

        indicator = (ExploreLoopingCircleIndicator) findViewById(DoublePlayResources.IdResources.carousel_progress_view);
        indicator.setViewPager(viewPager);
        // The indicator is registered as an observer of the pager adapter, so it is notified
        // whenever the adapter's data changes.
        pagerAdapter.addDataSetObserver(indicator.getDataSetObserver());
    }

    /**
     * Called from onFinishInflate to build the ItemAdapter; it must return the layout resource for
     * one carousel page.
     */
    protected abstract int getLayoutResIdForItem();

    /**
     * Posted 400 ms after a bind with two or more items. It marks the current page selected,
     * starts that page's progress animation and then starts the pager's own auto-scroll.
     */
    final class AutoScrollTask implements Runnable {
        @Override
        public final void run() {
            // Does nothing if the view was detached during the delay or the pager was never found.
            if (!isAttachedToWindow() || viewPager == null) {
                return;
            }

            final int currentItem = viewPager.getCurrentItem();
            View child = pagerAdapter.getViewAt(currentItem);
            if (child instanceof CarouselExploreItemView) {
                ((CarouselExploreItemView) child).onSelected();
            }

            if (pagerAdapter != null) {
                final View fabAddContainer = pagerAdapter.getViewAt(currentItem);
                if (fabAddContainer instanceof CarouselExploreItemView) {
                    CarouselItemView itemView = (CarouselExploreItemView) fabAddContainer;
                    // Uses the same guard as beginScroll: only an idle, unfinished progress
                    // animation is restarted, with the same 5000 ms duration.
                    if (!itemView.isProgressFinished() && !itemView.progressAnimator.isStarted() && !itemView.progressAnimator.isRunning()) {
                        itemView.stopProgress();
                        itemView.progressAnimator.setDuration(5000L).setInterpolator(CarouselItemView.PROGRESS_INTERPOLATOR);
                        itemView.progressAnimator.start();
                    }
                }
            }
            // Pager auto-scroll starts even when the current page is not an explore item view.
            viewPager.startAutoScroll();
        }
    }
}
