package com.yahoo.android.cards.cards.finance.activity;

import com.yahoo.mobile.client.android.sdk.finance.model.Quote;

/**
 * A row of the followed-stocks list: a stock's quote, or none for the list's header and footer.
 */
class StockItem {
    final Quote quote;

    StockItem() {
        this(null);
    }

    StockItem(Quote quote) {
        this.quote = quote;
    }

    @Override
    public String toString() {
        return quote == null ? "" : quote.symbol;
    }
}
