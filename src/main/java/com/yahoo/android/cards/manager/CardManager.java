package com.yahoo.android.cards.manager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The cards library's manager, one for the app: it knows which cards are active. No card is
 * active until the cards are loaded, and nothing here loads them.
 */
public final class CardManager {
    private static CardManager instance;

    private final List<String> activeCards = new ArrayList<String>();
    private final Map<String, Object> cards = new HashMap<String, Object>();

    private CardManager() {
    }

    public static synchronized CardManager getInstance() {
        if (instance == null) {
            instance = new CardManager();
        }
        return instance;
    }

    /**
     * The ids of the active cards.
     */
    public List<String> getActiveCards() {
        return new ArrayList<String>(activeCards);
    }

    /**
     * The loaded cards by their ids.
     */
    public Map<String, Object> getCards() {
        return cards;
    }
}
