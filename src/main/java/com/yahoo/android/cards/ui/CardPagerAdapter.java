/*
 * Serves a fixed list of prebuilt page views to a ViewPager. Each position's key object is the
 * page view itself, so isViewFromObject compares by identity. The container gains and loses that
 * same view as the pager creates and destroys positions.
 */
package com.yahoo.android.cards.ui;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * Hands a card's pages, built beforehand, to its pager, one view a position.
 */
public class CardPagerAdapter extends PagerAdapter {
    private final List<? extends View> pages;

    public CardPagerAdapter(List<? extends View> pages, Context context) {
        this.pages = pages;
    }

    public View getPage(int position) {
        return pages.get(position);
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View page = pages.get(position);
        // A page that still has a parent is not added again, because adding a view that already
        // has a parent throws.
        if (page.getParent() == null) {
            container.addView(page);
        }
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
