package com.yahoo.android.cards.editmode.ui;

/**
 * One row of the cards settings list: a card by its id, or a header whose id starts with "label",
 * and whether it is among the visible cards.
 */
public class CardSettingsItem {
    private final String cardId;
    private final boolean visible;

    public CardSettingsItem(String cardId, boolean visible) {
        this.cardId = cardId;
        this.visible = visible;
    }

    public String getCardId() {
        return cardId;
    }
}
