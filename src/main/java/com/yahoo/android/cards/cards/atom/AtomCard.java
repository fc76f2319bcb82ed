/*
 * Holds the atom card's posters; getPosters returns the same array it was built with, not a copy.
 */
package com.yahoo.android.cards.cards.atom;

import com.yahoo.android.cards.cards.atom.model.Poster;
import com.yahoo.android.cards.model.Card;

/**
 * The atom card: a pager of posters.
 */
public class AtomCard extends Card {
    private final Poster[] posters;

    public AtomCard(Poster[] posters) {
        this.posters = posters;
    }

    public Poster[] getPosters() {
        return posters;
    }
}
