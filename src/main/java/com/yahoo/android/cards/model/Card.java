package com.yahoo.android.cards.model;

/**
 * A card of the cards library, as the big-top card views and the pager cards bind it.
 */
public class Card {
    private boolean showFooter;

    /** Whether the card's view shows its footer. */
    public boolean shouldShowFooter() {
        return showFooter;
    }

    public void setShowFooter(boolean showFooter) {
        this.showFooter = showFooter;
    }
}
