package com.yahoo.android.cards.cards.sports.ui;

import android.net.Uri;
import android.view.View;

import com.yahoo.android.cards.manager.CardManager;

/**
 * A tap on a game opens the game's page; an empty slot or a game without a page does nothing.
 */
class GameClickListener implements View.OnClickListener {
    private final GameView view;

    GameClickListener(GameView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        if (view.game != null && view.game.getUrl() != null) {
            CardManager.getInstance().onCardClick(view.getContext(), view.card, Uri.parse(view.game.getUrl()), null, true);
        }
    }
}
