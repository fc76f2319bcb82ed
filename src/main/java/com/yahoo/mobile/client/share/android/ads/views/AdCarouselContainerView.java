/*
 * Shows ad cards in a horizontal RecyclerView and snaps to a whole card when a drag ends. bindAds
 * must run before any touch that snaps, because snapping writes the current position into
 * carouselModel. bindAds stores the model, gives the ads to the adapter, tracks the impression,
 * applies image extras and then jumps to the model's position without animation. The position
 * shown comes from scrollOffset, which this class only reads. A move to a new position reports it
 * to the model and the adapter.
 */
package com.yahoo.mobile.client.share.android.ads.views;

import android.content.Context;
import android.support.v4.view.GestureDetectorCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;

import com.yahoo.mobile.client.share.android.ads.core.AdEntry;
import com.yahoo.mobile.client.share.android.ads.core.AdExtras;
import com.yahoo.mobile.client.share.android.ads.core.AdImageExtras;
import com.yahoo.mobile.client.share.android.ads.impl.AdItem;
import com.yahoo.mobile.client.share.android.ads.impl.AdTracker;
import com.yahoo.mobile.client.share.android.ads.util.AdCarouselAdapter;

/**
 * This is wrapper for recycler view. Custom view in touch event to make scrolling work
 * properly.
 */
public class AdCarouselContainerView extends RecyclerView implements AdContainer {

    /**
     * Used as the minimum height and as the measured height whenever measuring yields zero.
     */
    private int fallbackHeight;
    private AdCarouselAdapter adapter;
    private LinearLayoutManager layoutManager;

    // Current horizontal scroll offset.
    int scrollOffset;
    CarouselModel carouselModel;

    // Falls back to a fixed height when the measured height is zero.
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (getMeasuredHeight() == 0) {
            // Keeps the measured width and only replaces the zero height.
            setMeasuredDimension(getMeasuredWidth(), fallbackHeight);
        }
    }

    /**
     * The gesture detector is created here, so both touch methods rely on the constructor having
     * run.
     */
    protected AdCarouselContainerView(Context context, AdCarouselAdapter adapter,
                                      int fallbackHeight) {
        super(context);

        this.adapter = adapter;
        this.fallbackHeight = fallbackHeight;

        layoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        setLayoutManager(layoutManager);
        setAdapter(adapter);

        setMinimumHeight(fallbackHeight);

        setOnScrollListener(new CarouselScrollListener(this));
        gestureDetector = new GestureDetectorCompat(context, new CarouselGestureListener(this));
    }

    public static AdCarouselContainerView create(Context context, AdCarouselAdapter adapter,
                                                 int fallbackHeight) {
        return new AdCarouselContainerView(context, adapter, fallbackHeight);
    }

    public void setImpressionListener(ImpressionListener impressionListener) {
        adapter.setImpressionListener(impressionListener);
    }

    public void bindAds(AdEntry adEntry, AdItem[] items,
                        CarouselModel model, ImpressionListener listener) {

        // The model is stored first because scrollToInitialPosition reads it.
        carouselModel = model;
        adapter.setAds(adEntry, items);
        // Impressions and extras come from the model's entry, not from the adEntry argument.
        bindAdImpression(model.getAdEntry());
        setImpressionListener(listener);

        // This scroll does not refresh, so it neither writes the position back to the model nor
        // calls onPositionSelected.
        scrollToInitialPosition();
    }

    private void bindAdImpression(AdEntry adEntry) {
        AdTracker.track(this, adEntry);
        AdExtras extras = adEntry.getExtras();
        if (extras instanceof AdImageExtras) {
            adapter.applyImageExtras(getContext(), (AdImageExtras)extras);
        }
    }

    // The gesture detector gets the first look at each touch event; when it does not
    // consume it, a finished gesture snaps the carousel to the nearest card.
    private GestureDetectorCompat gestureDetector;
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Starts true so events consumed by the gesture detector, or by the snap below, are
        // reported as handled.
        boolean handled = true;
        if (!gestureDetector.onTouchEvent(event)) {
            if ((event.getAction() == MotionEvent.ACTION_UP ||
                    event.getAction() == MotionEvent.ACTION_CANCEL)) {
                // A finished or cancelled gesture snaps smoothly to the nearest card and refreshes
                // the selection.
                scrollToPosition(getCurrentPosition(), true, true);
            } else {
                // Reset first so an exception from RecyclerView leaves the event reported as
                // unhandled.
                handled = false;
                // RecyclerView may throw IllegalArgumentException here; it is ignored.
                try {
                    handled = super.onTouchEvent(event);
                } catch (IllegalArgumentException e) {

                }
            }
        }
        return handled;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // The detector sees intercepted events too, but its result is ignored; RecyclerView alone
        // decides on interception.
        gestureDetector.onTouchEvent(event);
        return super.onInterceptTouchEvent(event);
    }

    final int getCurrentPosition() {
        // Rounds the offset to the nearest card, e.g. item width 300 and offset 460 gives (460 +
        // 150) / 300 = 2, while offset 440 gives 1; a width of zero or less returns 0 to avoid
        // dividing by zero.
        return adapter.getItemWidth() <= 0 ? 0 :
                (scrollOffset + adapter.getItemWidth() / 2) / adapter.getItemWidth();
    }

    private void scrollToPosition(int position, boolean smooth, boolean shouldRefresh) {
        // Each card after the first advances by the view width minus two margins and one spacing,
        // less one margin, e.g. width 1080, margin 40 and spacing 20 put position 2 at 980 * 2 -
        // 40 = 1920.
        int targetOffset = position == 0 ? 0 :
                (getWidth() - adapter.getItemMargin() * 2 - adapter.getItemSpacing()) * position - adapter.getItemMargin();

        if (smooth) {
            // Scrolls by the difference from the current offset, so reaching the target depends on
            // scrollOffset being current.
            smoothScrollBy(targetOffset - scrollOffset, 0);
        } else {
            scrollBy(targetOffset - scrollOffset, 0);
        }

        if (shouldRefresh) {
            carouselModel.setCurrentPosition(position);
            // findViewByPosition returns null when that card is not laid out, so the adapter can
            // receive a null view.
            AdView adView = (AdView)layoutManager.findViewByPosition(position);
            adapter.onPositionSelected(position, adView);
        }
    }

    // Scrolls to the model's position, clamped to the range of available ads.
    private void scrollToInitialPosition() {

        int logicPosition = carouselModel.getCurrentPosition();
        // Clamps the stored position to the ads held, e.g. -3 becomes 0 and 7 with five ads
        // becomes 4.
        int initialPosition = logicPosition < 0 ? 0 : logicPosition;
        initialPosition = initialPosition >= carouselModel.getAdEntry().getAdCount() ?
                carouselModel.getAdEntry().getAdCount() - 1 : initialPosition;

        scrollToPosition(initialPosition, false, false);
    }
}
