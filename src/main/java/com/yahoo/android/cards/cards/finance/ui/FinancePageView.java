package com.yahoo.android.cards.cards.finance.ui;

import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.yahoo.android.cards.LayoutIds;
import com.yahoo.android.cards.cards.finance.FinanceCard;
import com.yahoo.android.cards.cards.finance.model.StockPage;
import com.yahoo.mobile.client.android.sdk.finance.model.Quote;

import java.util.Iterator;

/**
 * <p>Finance view pager page.
 */
public class FinancePageView extends LinearLayout {

    /**
     * @see android.widget.LinearLayout#LinearLayout(android.content.Context)
     */
    public FinancePageView(Context context) {
        super(context);
    }

    /**
     * @see android.widget.LinearLayout#LinearLayout(android.content.Context, android.util.AttributeSet)
     */
    public FinancePageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * @see android.widget.LinearLayout#LinearLayout(android.content.Context, android.util.AttributeSet, int)
     */
    @TargetApi(11)
    public FinancePageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * <p>Binds a {@link StockPage} to the current view.
     *
     * @param stockPage The page to display
     * @param card The finance card
     */
    public void bindStocks(StockPage stockPage, FinanceCard card) {
        // Child views are reused across binds. The result always has at least max(quote count,
        // page size) children, and extra children are blanked rather than removed.
        LayoutInflater inflater = LayoutInflater.from(getContext());

        Iterator<Quote> stocks = stockPage.getQuotes();
        int position = 0;
        while (stocks.hasNext()) {
            // Missing children come back as null and are inflated lazily. setCard runs only on new
            // views, so reused ones keep their first card.
            FinanceStockView stockView = (FinanceStockView) getChildAt(position);
            if ( stockView == null) {
                stockView = (FinanceStockView)inflater.inflate(LayoutIds.finance_card_stock, this, false);
                stockView.setCard(card);
                addView(stockView);
            }
            stockView.setQuote(stocks.next());
            position++;
        }

        // views are reused, and may be more than the stocks of this page
        if (position < getChildCount()) {
            // Leftover views from an earlier, longer page get a null quote, which hides their
            // contents while keeping the layout height.
            while (position < getChildCount()) {
                ((FinanceStockView)getChildAt(position++)).setQuote(null);
            }

        // fill in empty stock views up to the page size
        } else if (position < stockPage.getSize()) {
            // Short pages are padded with blank views up to the page size, so every page has the
            // same height.
            while (position < stockPage.getSize()) {
                FinanceStockView stockView = (FinanceStockView)inflater.inflate(LayoutIds.finance_card_stock, this, false);
                stockView.setQuote(null);
                stockView.setCard(card);
                addView(stockView);
                position++;
            }
        }
    }

}
