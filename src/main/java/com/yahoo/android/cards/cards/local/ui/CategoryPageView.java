/*
 * Lays out one category of a local card as a vertical stack of ListingView rows, reusing child
 * views across binds. bindCategory first rebinds the rows it already has. It then inflates rows
 * for listings beyond that count, and finally adds empty rows until there are as many as the
 * card's listing count. Any row at or above that count is hidden. releaseImages and loadImages
 * pass the call on to every row.
 */
package com.yahoo.android.cards.cards.local.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.yahoo.android.cards.LayoutIds;
import com.yahoo.android.cards.cards.local.LocalCard;
import com.yahoo.android.cards.cards.local.model.Category;
import com.yahoo.android.cards.cards.local.model.Listing;
import com.yahoo.android.cards.ui.CardLifecycle;

import java.util.List;

public class CategoryPageView extends LinearLayout implements CardLifecycle {
    /**
     * Category from the last bind; set before any row is touched.
     */
    protected Category category;

    public CategoryPageView(Context context) {
        super(context);
    }

    public CategoryPageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public CategoryPageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Example: with 3 rows, 5 listings and a listing count of 4, rows 0 to 2 are rebound, row 3 is
     * inflated and bound, row 4 is inflated and hidden, and the last pass adds nothing because 5
     * rows already exceed 4.
     */
    public void bindCategory(Category category, LocalCard card) {
        this.category = category;

        List<Listing> listings = category.getListings();

        // Bind existing listing views
        for (int i = 0; i < getChildCount(); i++) {
            // Every child is cast to ListingView, so this layout must hold only ListingView
            // children.
            ListingView listingView = (ListingView) getChildAt(i);
            if (listingView != null) {
                // Hide or show listings, depending on how much the user has elected to see.
                if (i >= card.getListingCount()) {
                    listingView.setVisibility(View.GONE);
                } else if (i < listings.size()) {
                    listingView.setVisibility(View.VISIBLE);
                    listingView.bind(listings.get(i), card);
                } else {
                    // Some categories may have fewer listings than others.
                    listingView.bind(null, null);
                }
            }
        }

        // Add more children if we need to
        if (listings.size() > getChildCount()) {
            LayoutInflater inflater = LayoutInflater.from(getContext());
            for (int i = getChildCount(); i < listings.size(); i++) {
                ListingView listingView = (ListingView) inflater.inflate(
                        LayoutIds.local_card_listing, null);
                if (listingView != null) {
                    addView(listingView);
                    // Rows here are numbered from the current row count; a row at or above the
                    // listing count is added hidden and is never bound.
                    if (i >= card.getListingCount()) {
                        listingView.setVisibility(View.GONE);
                    } else {
                        listingView.bind(listings.get(i), card);
                    }
                }

            }
        }

        // Add more empty children if we need to. The user may have elected to see
        // more listings, so we might need more listing views.
        if (card.getListingCount() > getChildCount()) {
            LayoutInflater inflater = LayoutInflater.from(getContext());
            // Runs only when the listing count still exceeds the rows after the previous pass;
            // these extra rows are bound empty.
            for (int i = getChildCount(); i < card.getListingCount(); i++) {
                ListingView listingView = (ListingView) inflater.inflate(
                        LayoutIds.local_card_listing, null);
                if (listingView != null) {
                    addView(listingView);
                    listingView.bind(null, null);
                }
            }
        }
    }

    @Override
    public void releaseImages() {
        for (int i = 0; i < getChildCount(); i++) {
            ListingView listingView = (ListingView) getChildAt(i);
            if (listingView != null) {
                listingView.releaseImages();
            }
        }
    }

    @Override
    public void loadImages() {
        for (int i = 0; i < getChildCount(); i++) {
            ListingView listingView = (ListingView) getChildAt(i);
            if (listingView != null) {
                listingView.loadImages();
            }
        }
    }
}
