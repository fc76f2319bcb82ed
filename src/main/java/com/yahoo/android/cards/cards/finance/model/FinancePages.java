package com.yahoo.android.cards.cards.finance.model;

import com.yahoo.mobile.client.android.sdk.finance.model.Quote;

import java.util.ArrayList;
import java.util.List;

/**
 * What the finance card shows: the quotes of the followed stocks, in the user's order.
 */
public class FinancePages {
    private final ArrayList<Quote> quotes;
    private final List<StockPage> stockPages;
    private final long lastUpdated;

    public FinancePages(ArrayList<Quote> quotes) {
        this(quotes, new ArrayList<StockPage>(), 0);
    }

    /** The quotes, their pages in the card's pager, and when they were fetched (0: unknown). */
    public FinancePages(ArrayList<Quote> quotes, List<StockPage> stockPages, long lastUpdated) {
        this.quotes = quotes;
        this.stockPages = stockPages;
        this.lastUpdated = lastUpdated;
    }

    public List<StockPage> getStockPages() {
        return stockPages;
    }

    public long getLastUpdated() {
        return lastUpdated;
    }

    public ArrayList<Quote> getQuotes() {
        return quotes;
    }
}
