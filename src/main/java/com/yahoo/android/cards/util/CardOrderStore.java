package com.yahoo.android.cards.util;

import java.util.ArrayList;
import java.util.List;

/**
 * The order of the cards as the user sorted them on the cards settings screen, kept while the app
 * runs. No card is hidden: the settings screen saves only the order.
 */
public final class CardOrderStore {
    private static final List<String> cardOrder = new ArrayList<String>();

    private CardOrderStore() {
    }

    /**
     * The cards to show, in the saved order: the saved cards first, then the active cards that the
     * order does not hold yet, in their own order.
     */
    public static synchronized List<String> getVisibleCardIds(List<String> activeCards) {
        List<String> visible = new ArrayList<String>(cardOrder);
        for (String cardId : activeCards) {
            if (!visible.contains(cardId)) {
                visible.add(cardId);
            }
        }
        return visible;
    }

    public static List<String> getHiddenCardIds() {
        return new ArrayList<String>();
    }

    /**
     * Keeps the given order of the card ids in place of the one saved before.
     */
    public static synchronized void saveCardOrder(List<String> cardIds) {
        cardOrder.clear();
        cardOrder.addAll(cardIds);
    }
}
