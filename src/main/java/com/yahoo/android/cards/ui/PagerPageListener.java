/*
 * Copies the pager's scroll position into the indicator's fields and redraws it, then forwards
 * every callback to the indicator's optional outer listener. Only scrolling moves the indicator;
 * selection and state changes are just passed on.
 */
package com.yahoo.android.cards.ui;

import android.support.v4.view.ViewPager;

/**
 * Moves a {@link PagerIndicator} with its pager's scrolling, and passes each page change on to
 * the listener given with the pager.
 */
class PagerPageListener implements ViewPager.OnPageChangeListener {
    private final PagerIndicator indicator;

    PagerPageListener(PagerIndicator indicator) {
        this.indicator = indicator;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // position is the leftmost page on screen and positionOffset the fraction scrolled past
        // it, from 0 to 1. Halfway from page 2 to page 3, for example, gives 2 and 0.5.
        indicator.currentPage = position;
        indicator.positionOffset = positionOffset;
        indicator.invalidate();
        if (indicator.pageChangeListener != null) {
            indicator.pageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        if (indicator.pageChangeListener != null) {
            indicator.pageChangeListener.onPageSelected(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (indicator.pageChangeListener != null) {
            indicator.pageChangeListener.onPageScrollStateChanged(state);
        }
    }
}
