/*
 * Pager adapter for the finance card. Each position inflates a page view, binds it to that
 * StockPage and to the card the card view holds, and adds it to the pager. The page view itself is
 * the key the pager tracks, so removing it and matching it need no lookup.
 */
package com.yahoo.android.cards.cards.finance.ui;

import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.yahoo.android.cards.LayoutIds;
import com.yahoo.android.cards.cards.finance.model.StockPage;

import java.util.List;

/**
 * The finance card's pages: one FinancePageView a page of stocks, bound to the card shown.
 */
public class FinancePagerAdapter extends PagerAdapter {
    private final FinanceCardView cardView;
    private final List<StockPage> pages;
    private final LayoutInflater inflater;

    public FinancePagerAdapter(FinanceCardView cardView, List<StockPage> pages, LayoutInflater inflater) {
        this.cardView = cardView;
        this.pages = pages;
        this.inflater = inflater;
    }

    @Override
    public int getCount() {
        // A null page list counts as no pages, so the pager shows nothing.
        return pages == null ? 0 : pages.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        FinancePageView page = (FinancePageView) inflater.inflate(LayoutIds.finance_card_page, container, false);
        // The card is read from the card view each time a page is built, so pages built later are
        // bound to whatever card is shown then.
        page.bindStocks(pages.get(position), cardView.getCard());
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself, so identity is enough.
        return view == object;
    }
}
