package com.yahoo.android.cards.cards.finance;

import com.yahoo.android.cards.cards.finance.model.FinancePages;
import com.yahoo.android.cards.model.Card;

/**
 * The finance card: the quotes of the stocks that the user follows, once the card is loaded.
 */
public class FinanceCard extends Card {
    private FinancePages pages;
    private String quoteUrl;
    private String quoteFallbackUrl;

    /** Gives the loaded quotes. */
    public void setPages(FinancePages pages) {
        this.pages = pages;
    }

    /** The loaded quotes; none before the card is loaded. */
    public FinancePages getPages() {
        return pages;
    }

    /** The address of a quote's page, a pattern with the symbol as {0}; none before the card is loaded. */
    public String getQuoteUrl() {
        return quoteUrl;
    }

    /** The address opened when no app opens the quote's page; none before the card is loaded. */
    public String getQuoteFallbackUrl() {
        return quoteFallbackUrl;
    }
}
