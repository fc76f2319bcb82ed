/*
 * Shows one league's games as a column of GameView children, capped at the card's maximum game
 * count. setLeague reuses existing children first, then inflates rows for games beyond them, then
 * inflates empty rows until the child count reaches the maximum, so slots below the maximum hold a
 * game or an empty row. Children at or beyond the maximum are cleared and GONE. prefetchLogos and
 * loadLogos pass the call to every GameView child.
 */
package com.yahoo.android.cards.cards.sports.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.yahoo.android.cards.LayoutIds;
import com.yahoo.android.cards.cards.sports.SportsCard;
import com.yahoo.android.cards.cards.sports.model.GameInfo;
import com.yahoo.android.cards.cards.sports.model.LeagueInfo;

import java.util.List;

public class LeaguePageView extends LinearLayout {
    protected LeagueInfo league;

    public LeaguePageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs);
    }

    public LeaguePageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LeaguePageView(Context context) {
        super(context);
    }

    // populates games information to league page view
    public void setLeague(LeagueInfo league, SportsCard card) {
        this.league = league;
        // Both league and card must be non-null, since their methods are called without a check.
        List<GameInfo> games = this.league.getGames();
        // Example with a maximum of 3, five existing children and two games: children 0 and 1 get
        // games, child 2 is an empty but visible row, and children 3 and 4 are cleared and GONE.
        for (int i = 0; i < this.getChildCount(); i++) {
            // Every child must be a ViewGroup, or this cast throws before the GameView check is
            // reached.
            ViewGroup gameView = (ViewGroup) this.getChildAt(i);
            if (gameView != null && gameView instanceof GameView) {
                if (i >= card.getMaxGameCount()) {
                    GameView.class.cast(gameView).setGame(null, null);
                    gameView.setVisibility(View.GONE);
                } else {
                    gameView.setVisibility(View.VISIBLE);
                    if (i < games.size()) {
                        GameView.class.cast(gameView).setGame(games.get(i), card);
                    } else {
                        GameView.class.cast(gameView).setGame(null, null);
                    }
                }
            }
        }
        LayoutInflater inflater = null;
        // When there are more games than existing slots, views are inflated for them. This step
        // inflates views only up to the maximum game count.
        if (games.size() > this.getChildCount()) {
            inflater = LayoutInflater.from(this.getContext());
            // Bounded by both the game count and the maximum. Example: one child, four games,
            // maximum 3: rows 1 and 2 are inflated with games 1 and 2, and game 3 gets no row.
            for (int i = this.getChildCount(); i < games.size() && i < card.getMaxGameCount(); i++) {
                GameView gameView = (GameView) inflater.inflate(LayoutIds.sports_card_game, null);
                if (gameView != null) {
                    this.addView(gameView);
                    gameView.setGame(games.get(i), card);
                }
            }
        }
        // Pads with empty rows up to the maximum, reusing any inflater created above. Example: no
        // children, one game, maximum 3: the loop above adds one game row and this loop adds two
        // empty rows.
        if (card.getMaxGameCount() > this.getChildCount()) {
            if (inflater == null) {
                inflater = LayoutInflater.from(this.getContext());
            }
            for (int i = this.getChildCount(); i < card.getMaxGameCount(); i++) {
                GameView gameView = (GameView) inflater.inflate(LayoutIds.sports_card_game, null);
                if (gameView != null) {
                    this.addView(gameView);
                    gameView.setGame(null, null);
                }
            }
        }
    }

    // clears the team logos of each game and prefetches them into the image cache
    public void prefetchLogos() {
        for (int i = 0; i < this.getChildCount(); i++) {
            View child = this.getChildAt(i);
            if (child instanceof GameView) {
                GameView.class.cast(child).prefetchLogos();
            }
        }

    }

    // load logos from image cache to view
    public void loadLogos() {
        for (int i = 0; i < this.getChildCount(); i++) {
            View child = this.getChildAt(i);
            if (child instanceof GameView) {
                GameView.class.cast(child).loadLogos();
            }
        }
    }

}
