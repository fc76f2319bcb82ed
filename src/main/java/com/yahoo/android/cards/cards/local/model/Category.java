package com.yahoo.android.cards.cards.local.model;

import java.util.List;

/**
 * A category page of the local card: its businesses.
 */
public class Category {
    private final List<Listing> listings;

    public Category(List<Listing> listings) {
        this.listings = listings;
    }

    public List<Listing> getListings() {
        return listings;
    }
}
