package com.yahoo.android.cards.cards.local;

import com.yahoo.android.cards.model.Card;

/**
 * The local card: nearby businesses by category, getListingCount rows a category page, as many
 * as the user chose to see.
 */
public class LocalCard extends Card {
    private final int listingCount;

    public LocalCard(int listingCount) {
        this.listingCount = listingCount;
    }

    public int getListingCount() {
        return listingCount;
    }
}
