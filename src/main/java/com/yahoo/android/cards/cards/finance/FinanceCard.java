package com.yahoo.android.cards.cards.finance;

import com.yahoo.android.cards.cards.finance.model.FinancePages;

/**
 * The finance card: the quotes of the stocks that the user follows, once the card is loaded.
 */
public class FinanceCard {
    private FinancePages pages;

    /** The loaded quotes; none before the card is loaded. */
    public FinancePages getPages() {
        return pages;
    }
}
