/*
 * Passes only the selected position on, as the controller's current page; scroll and scroll-state
 * callbacks are ignored.
 */
package com.quatador.mobile.ads.sponsoredmoments.ui;

import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

/** The dynamic moments pager's page changes: the controller keeps the page on screen. */
public final class DynamicPageChangeListener implements ViewPager.OnPageChangeListener {
    private final DynamicAdController controller;
    private final ViewGroup cardContainer;

    public DynamicPageChangeListener(DynamicAdController controller, ViewGroup cardContainer) {
        this.controller = controller;
        this.cardContainer = cardContainer;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // This is set on selection, not while dragging, so a drag that snaps back to the same page
        // leaves the current page unchanged.
        controller.setCurrentPage(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
