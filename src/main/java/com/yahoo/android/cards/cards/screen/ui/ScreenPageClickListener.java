package com.yahoo.android.cards.cards.screen.ui;

import android.net.Uri;
import android.view.View;

import com.yahoo.android.cards.manager.CardManager;

/**
 * A tap on a video page plays the page's video; a page never bound, or a video without a page,
 * opens nothing.
 */
class ScreenPageClickListener implements View.OnClickListener {
    private final VideoPageView view;

    ScreenPageClickListener(VideoPageView view, int pageNumber) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        if (view.item != null && view.item.getUrl() != null) {
            CardManager.getInstance().onCardClick(view.getContext(), view.card, Uri.parse(view.item.getUrl()), null, true);
        }
    }
}
