package com.yahoo.android.cards.cards.sports;

import com.yahoo.android.cards.model.Card;

/**
 * The sports card: the games of the leagues and teams that the user follows, at most
 * getMaxGameCount a league page.
 */
public class SportsCard extends Card {
    private final int maxGameCount;

    public SportsCard(int maxGameCount) {
        this.maxGameCount = maxGameCount;
    }

    public int getMaxGameCount() {
        return maxGameCount;
    }
}
