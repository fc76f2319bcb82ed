/*
 * Abstract carousel of stream items, shown in a looping ViewPager with a circle indicator, plus a
 * survey prompt. onFinishInflate injects dependencies and wires the pager, adapter and indicator;
 * subclasses supply only the page layout. bind passes the items to CarouselItemAdapter, picks the
 * page to show, starts or stops auto scrolling, and decides whether the survey appears.
 * CarouselPageListener and AutoScroller both fetch page views from the pager adapter to report
 * items as shown and to start each page's zoom through CarouselItemView's package fields. One
 * main-thread Handler holds the pending AutoScroller.
 */
package com.yahoo.doubleplay.stream.presentation.view;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.support.constraint.ConstraintLayout;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.yahoo.doubleplay.AppConfig;
import com.yahoo.doubleplay.R;
import com.yahoo.doubleplay.common.util.CollectionUtils;
import com.yahoo.doubleplay.common.util.DimenUtils;
import com.yahoo.doubleplay.common.util.ErrorLogger;
import com.yahoo.doubleplay.di.AppComponent;
import com.yahoo.doubleplay.prefs.SurveyPrefs;
import com.yahoo.doubleplay.stream.presentation.contract.StreamItems;
import com.yahoo.doubleplay.stream.presentation.contract.carousel.CarouselItemAdapter;
import com.yahoo.doubleplay.stream.presentation.contract.carousel.ItemActionHandler;
import com.yahoo.doubleplay.stream.presentation.view.adapter.LoopingPagerAdapter;
import com.yahoo.doubleplay.stream.presentation.view.pager.LoopingCircleIndicator;
import com.yahoo.doubleplay.stream.presentation.view.pager.LoopingViewPager;

import java.util.List;

import javax.inject.Inject;

/**
 * Carousel view base class.
 */
public abstract class CarouselView extends ConstraintLayout implements Bindable<ItemActionHandler>, ActionHandlerHolder {

    private static final String TAG = "CarouselView";

    @Inject
    SurveyPrefs surveyPrefs;

    @Inject
    AppConfig appConfig;

    private LoopingViewPager viewPager;

    private LoopingPagerAdapter pagerAdapter;

    private LoopingCircleIndicator indicator;

    private CarouselItemAdapter itemAdapter;

    private AutoScroller autoScroller;

    /**
     * setActionHandler keeps this non-null and passes it to the item adapter.
     */
    private ItemActionHandler actionHandler = ItemActionHandler.NO_OP;

    private LinearLayout surveyView;
    private Button surveyButton;

    /**
     * Main-looper handler created in onFinishInflate. stopAutoScroll clears all of its queued
     * work.
     */
    private Handler handler;

    /**
     * -1 means no page was requested. setStartPosition sets it, and the next bind consumes it.
     */
    private int startPosition = -1;
    /**
     * The collection from the previous bind, compared with the next one to detect new posts.
     */
    private StreamItems.ItemCollection lastItems;

    public CarouselView(Context context) {
        super(context);
    }

    public CarouselView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CarouselView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    private void onSurveyClicked(View v) {
        // Opens one of two survey pages, chosen by appConfig.streamCategoriesEnabled.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(
                appConfig.streamCategoriesEnabled ? "https://www.research.net/r/Stream-Categories" : "https://www.research.net/r/Stream-Control"));
        try {
            getContext().startActivity(intent);
        } catch (ActivityNotFoundException notFound) {
            ErrorLogger.log(notFound);
        }
        surveyView.setVisibility(View.GONE);
        // Once this flag is true, bind never shows the survey again.
        surveyPrefs.preferences.edit().putBoolean("PREFS_KEY_STREAM_SURVEY_TAKEN", true).apply();
    }

    @Override
    public void setActionHandler(ItemActionHandler handler) {
        actionHandler = handler == null ? ItemActionHandler.NO_OP : handler;
        // Requires onFinishInflate to have run first, because itemAdapter is created there.
        itemAdapter.setActionHandler(actionHandler);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Injection must happen before bind, which reads surveyPrefs and appConfig.
        AppComponent.getInstance().inject(this);

        handler = new Handler(Looper.getMainLooper());

        // getLayoutResIdForItem is called once, here, and the adapter gets that layout for its
        // pages.
        itemAdapter = new CarouselItemAdapter<>(getContext(), getLayoutResIdForItem());

        viewPager = (LoopingViewPager) findViewById(R.id.carousel_view_pager);
        pagerAdapter = new LoopingPagerAdapter(itemAdapter);
        pagerAdapter.loopEnabled = true;
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(new CarouselPageListener());

        indicator = (LoopingCircleIndicator) findViewById(R.id.carousel_progress_view);
        indicator.setViewPager(viewPager);
        // The indicator observes the adapter, so it is refreshed whenever the item set changes.
        pagerAdapter.addDataSetObserver(indicator.getDataSetObserver());

        surveyView = (LinearLayout) findViewById(R.id.stream_survey_view);
        surveyButton = (Button) findViewById(R.id.survey_button);
    }

    /**
     * Layout resource for each carousel page. The listeners cast page views to CarouselItemView,
     * so pages of any other view type are neither zoomed nor reported as shown.
     */
    protected abstract int getLayoutResIdForItem();

    public int getCurrentPosition() {
        return viewPager.getCurrentItem();
    }

    /**
     * The next bind applies this once and then clears it back to -1.
     */
    public void setStartPosition(int startPosition) {
        this.startPosition = startPosition;
    }

    @Override
    public final void bind(Object item, int pos) {
        StreamItems.ItemCollection postsData = (StreamItems.ItemCollection) item;
        List<StreamItems.StreamItem> items = postsData.getItems();
        itemAdapter.setItems(items);

        // A requested start position takes priority over change detection and is used only once.
        if (startPosition != -1) {
            viewPager.setCurrentItemWithOffset(startPosition);
            startPosition = -1;
        } else {
            boolean newPosts = false;
            StreamItems.ItemCollection oldData = lastItems;
            // The lists are compared by size and then by item uuid in order. For example, old [a,
            // b, c] and new [a, b, d] differ at index 2, so the pager jumps to 0, while an
            // identical uuid sequence keeps the current page.
            if (oldData != null && postsData != null && oldData.getItems() != null && postsData.getItems() != null) {
                List<StreamItems.StreamItem> oldList = oldData.getItems();
                List<StreamItems.StreamItem> newList = postsData.getItems();
                int lenOld = oldList.size();

                if (lenOld != newList.size()) {
                    newPosts = true;
                } else {
                    for (int i = 0; i < lenOld; i++) {
                        StreamItems.StreamItem oldItem = oldList.get(i);
                        StreamItems.StreamItem newItem = newList.get(i);
                        if (!oldItem.getUuid().equals(newItem.getUuid())) {
                            newPosts = true;
                            break;
                        }
                    }
                }
            } else {
                // At least one list is null, we have new posts
                newPosts = true;
            }

            if (newPosts) {
                // start at first
                viewPager.setCurrentItemWithOffset(0);
            }
        }

        // Stored even when a start position was used, so the next bind compares against this set.
        lastItems = postsData;

        // A list with a single item or none gets no auto scrolling.
        if (CollectionUtils.size(items) > 1) {
            startAutoScroll();
        } else {
            stopAutoScroll();
        }

        final long now = System.currentTimeMillis();
        // 0 means the survey timer has not started yet.
        final long lastShownTime = surveyPrefs.preferences.getLong("PREFS_KEY_STREAM_SURVEY_LAST_SHOWN_TIME", 0);
        if (appConfig.streamSurveyEnabled && !surveyPrefs.preferences.getBoolean("PREFS_KEY_STREAM_SURVEY_TAKEN", false)) {
            // The first eligible bind only starts the timer and does not show the survey.
            if (lastShownTime == 0) {
                surveyPrefs.setSurveyLastShownTime(now);
            } else if ((now - lastShownTime) > (((surveyPrefs.getSurveyShownTimes() * 3) + 1) * 86400000L)) {
                surveyView.setVisibility(View.VISIBLE);
                surveyPrefs.setSurveyLastShownTime(now);
                surveyPrefs.preferences.edit().putInt("PREFS_KEY_STREAM_SURVEY_SHOWN_TIMES", surveyPrefs.getSurveyShownTimes() + 1).apply();
                // The click listener is attached only when the survey is actually shown.
                surveyButton.setOnClickListener(v -> onSurveyClicked(v));
            }
        }
    }

    /**
     * Reports selected pages as shown and starts the zoom on a page once a drag has brought it far
     * enough into view. When scrolling settles, it resets the neighbouring pages.
     */
    final class CarouselPageListener extends ViewPager.SimpleOnPageChangeListener {
        /**
         * -1 means no scroll is in progress. The first onPageScrolled of a scroll records the
         * pager's real current item.
         */
        private int lastPage = -1;
        /**
         * Limits the zoom start to one attempt per scroll.
         */
        private boolean scrollTriggered = false;

        @Override
        public final void onPageSelected(int position) {
            super.onPageSelected(position);

            // Only swipes that come from a touch event are tracked.
            StackTraceElement[] stackTraceElements = Thread.currentThread().getStackTrace();
            // count caps the search. Frames are checked until one is onTouchEvent or twelve have
            // been checked, so a touch caller deeper in the stack is missed.
            int count = 0;
            for (StackTraceElement element : stackTraceElements) {
                if (element.getMethodName().equals("onTouchEvent")) {
                    AppComponent.getInstance().getTracker().logEvent("ntk_swipe", null);
                    break;
                }
                if (count++ > 10) {
                    break;
                }
            }

            // Every page selection, touch-driven or programmatic, reports the page as shown once
            // that page has been bound.
            View view = pagerAdapter.getViewAt(position);
            if (view instanceof CarouselItemView) {
                CarouselItemView itemView = (CarouselItemView) view;
                if (itemView.position >= 0) {
                    itemView.actionHandler.onItemShown(itemView.itemId, itemView.position);
                }
            }
        }

        @Override
        public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            super.onPageScrolled(position, positionOffset, positionOffsetPixels);

            // lastPage is captured at the start of each scroll and cleared by resetScrollState
            // when the offset returns to 0.
            if (lastPage == -1) {
                lastPage = viewPager.getRealCurrentItem();
            }

            // Dragging forward: position stays on the page being left while the offset rises, so
            // past 0.4 the next page (position + 1) starts zooming.
            if (position == lastPage) {
                // An offset of 0 or less means the pager has settled on position, so its
                // neighbours are reset and start unzoomed next time.
                if (positionOffset <= 0f) {
                    stopAdjacentItems(position);
                    resetScrollState();
                } else if (positionOffset > 0.4f && !scrollTriggered) {
                    startAutoAdvance(position + 1);
                }
            } else if (position < lastPage) {
                if (positionOffset <= 0f) {
                    stopAdjacentItems(position);
                    resetScrollState();
                } else if (positionOffset < 0.6f && !scrollTriggered) {
                    startAutoAdvance(position);
                }
            } else if (position > lastPage) {
                // Only settling is handled in this direction, and no zoom is started.
                if (positionOffset <= 0f) {
                    stopAdjacentItems(position);
                    resetScrollState();
                }
            }
        }

        private void startAutoAdvance(int position) {
            // Set even when no view or animation starts, so each scroll makes a single attempt.
            scrollTriggered = true;
            if (pagerAdapter != null) {
                View view = pagerAdapter.getViewAt(position);
                if (view instanceof CarouselItemView) {
                    CarouselItemView itemView = (CarouselItemView) view;
                    // Starts only a fresh zoom and skips pages that are already fully zoomed or
                    // whose animation is started or running.
                    if (!itemView.isScaledUp() && !itemView.animatorSet.isStarted() && !itemView.animatorSet.isRunning()) {
                        itemView.resetAnimation();
                        // Runs for 6000 ms on a decelerating curve, the same settings AutoScroller
                        // uses.
                        itemView.animatorSet.setDuration(6000).setInterpolator(CarouselItemView.interpolator);
                        itemView.animatorSet.start();
                    }
                }
            }
        }

        private void stopItemAnimation(int index) {
            View view = pagerAdapter.getViewAt(index);
            if (view instanceof CarouselItemView) {
                ((CarouselItemView) view).resetAnimation();
            }
        }

        private void stopAdjacentItems(int middleIndex) {
            // Stop animating previous and next items.
            stopItemAnimation(middleIndex - 1);
            stopItemAnimation(middleIndex + 1);
        }

        private void resetScrollState() {
            scrollTriggered = false;
            lastPage = -1;
        }
    }

    /**
     * Runs once per post. It reports the current page as shown, starts that page's zoom if it is
     * fresh, and then hands over to the pager's own auto scrolling.
     */
    private final class AutoScroller implements Runnable {

        @Override
        public final void run() {
            // Does nothing once the view has left the window.
            if (!isAttachedToWindow() || viewPager == null) {
                return;
            }

            int position = viewPager.getCurrentItem();

            // Report the current item as shown.
            View view = pagerAdapter.getViewAt(position);
            if (view instanceof CarouselItemView) {
                CarouselItemView itemView = (CarouselItemView) view;
                if (itemView.position >= 0) {
                    itemView.actionHandler.onItemShown(itemView.itemId, itemView.position);
                }
            }

            if (pagerAdapter != null) {
                view = pagerAdapter.getViewAt(position);
                if (view instanceof CarouselItemView) {
                    CarouselItemView itemView = (CarouselItemView) view;
                    if (!itemView.isScaledUp() && !itemView.animatorSet.isStarted() && !itemView.animatorSet.isRunning()) {
                        itemView.resetAnimation();
                        itemView.animatorSet.setDuration(6000).setInterpolator(CarouselItemView.interpolator);
                        itemView.animatorSet.start();
                    }
                }
            }

            // Only this call continues the scrolling; the runnable does not re-post itself.
            viewPager.startAutoScroll();
        }
    }

    public final void startAutoScroll() {
        // Clearing first keeps at most one AutoScroller pending.
        stopAutoScroll();
        if (DimenUtils.isAutoScrollDisabled(getContext())) {
            return;
        }

        autoScroller = new AutoScroller();
        handler.post(autoScroller);
    }

    public final void stopAutoScroll() {
        if (autoScroller != null) {
            handler.removeCallbacksAndMessages(autoScroller);
            autoScroller = null;
        }
        // A null token removes every callback and message on this handler, not only the auto
        // scroller.
        handler.removeCallbacksAndMessages(null);

        // viewPager is null before inflation, so the stop is guarded.
        if (viewPager != null) {
            viewPager.stopAutoScroll();
        }
    }
}
