/*
 * Starts the search activity from the card view's context on any tap. The tapped view v is
 * ignored, so which child got the tap does not matter.
 */
package com.yahoo.android.cards.cards.search.ui;

import android.content.Intent;
import android.view.View;

import com.yahoo.mobile.client.share.search.ui.activity.SearchVanillaActivity;

/**
 * A tap on the search card opens the search screen.
 */
class SearchClickListener implements View.OnClickListener {
    private final SearchCardView view;

    SearchClickListener(SearchCardView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        view.getContext().startActivity(new Intent(view.getContext(), SearchVanillaActivity.class));
    }
}
