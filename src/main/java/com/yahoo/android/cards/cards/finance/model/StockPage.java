package com.yahoo.android.cards.cards.finance.model;

import com.yahoo.mobile.client.android.sdk.finance.model.Quote;

import java.util.Iterator;
import java.util.List;

/**
 * One page of the finance card's pager: its quotes and the number of rows that a page holds.
 */
public class StockPage {
    private final List<Quote> quotes;
    private final int size;

    public StockPage(List<Quote> quotes, int size) {
        this.quotes = quotes;
        this.size = size;
    }

    public Iterator<Quote> getQuotes() {
        return quotes.iterator();
    }

    public int getSize() {
        return size;
    }
}
