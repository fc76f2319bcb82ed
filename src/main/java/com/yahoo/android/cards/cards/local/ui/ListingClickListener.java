package com.yahoo.android.cards.cards.local.ui;

import android.net.Uri;
import android.view.View;

import com.yahoo.android.cards.manager.CardManager;

/**
 * A tap on a business opens its page; a row never bound, or a business without a page, opens nothing.
 */
class ListingClickListener implements View.OnClickListener {
    private final ListingView view;

    ListingClickListener(ListingView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        if (view.listing != null && view.listing.getUrl() != null) {
            CardManager.getInstance().onCardClick(view.getContext(), view.cardData, Uri.parse(view.listing.getUrl()), null, true);
        }
    }
}
