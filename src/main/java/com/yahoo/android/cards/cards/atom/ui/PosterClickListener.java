package com.yahoo.android.cards.cards.atom.ui;

import android.net.Uri;
import android.view.View;

import com.yahoo.android.cards.cards.atom.model.Poster;
import com.yahoo.android.cards.manager.CardManager;

/**
 * A tap on a poster opens its story; a poster without a page opens nothing.
 */
class PosterClickListener implements View.OnClickListener {
    private final PosterView view;
    private final Poster poster;

    PosterClickListener(PosterView view, Poster poster) {
        this.view = view;
        this.poster = poster;
    }

    @Override
    public void onClick(View v) {
        if (poster.getUrl() != null) {
            CardManager.getInstance().onCardClick(view.getContext(), null, Uri.parse(poster.getUrl()), null, true);
        }
    }
}
