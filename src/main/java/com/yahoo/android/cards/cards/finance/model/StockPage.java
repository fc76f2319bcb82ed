package com.yahoo.android.cards.cards.finance.model;

import com.yahoo.mobile.client.android.sdk.finance.model.Quote;

import java.util.Iterator;
import java.util.List;

/**
 * One page of the finance card's pager: its title, its quotes and the number of rows that a page holds.
 */
public class StockPage {
    private final String title;
    private final List<Quote> quotes;
    private final int size;

    public StockPage(List<Quote> quotes, int size) {
        this(null, quotes, size);
    }

    public StockPage(String title, List<Quote> quotes, int size) {
        this.title = title;
        this.quotes = quotes;
        this.size = size;
    }

    /** The page's title, shown as the card's title while the page is shown. */
    public String getTitle() {
        return title;
    }

    public Iterator<Quote> getQuotes() {
        return quotes.iterator();
    }

    public int getSize() {
        return size;
    }
}
