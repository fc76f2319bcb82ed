package com.yahoo.doubleplay.pager;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * Shows a pager's left fading edge only where a page lies to the left of the selected one, and
 * its right edge only where one lies to the right.
 */
class FadingEdgePageListener extends ViewPager.SimpleOnPageChangeListener {

    private final FadingEdgeViewPager pager;

    FadingEdgePageListener(FadingEdgeViewPager pager) {
        this.pager = pager;
    }

    @Override
    public void onPageSelected(int position) {
        int count = pager.viewPager.getAdapter() == null ? 0 : pager.viewPager.getAdapter().getCount();
        pager.leftFadingEdge.setVisibility(position > 0 ? View.VISIBLE : View.INVISIBLE);
        pager.rightFadingEdge.setVisibility(position < count - 1 ? View.VISIBLE : View.INVISIBLE);
    }
}
