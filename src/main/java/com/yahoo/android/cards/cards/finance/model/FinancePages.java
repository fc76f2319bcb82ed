package com.yahoo.android.cards.cards.finance.model;

import com.yahoo.mobile.client.android.sdk.finance.model.Quote;

import java.util.ArrayList;

/**
 * What the finance card shows: the quotes of the followed stocks, in the user's order.
 */
public class FinancePages {
    private final ArrayList<Quote> quotes;

    public FinancePages(ArrayList<Quote> quotes) {
        this.quotes = quotes;
    }

    public ArrayList<Quote> getQuotes() {
        return quotes;
    }
}
