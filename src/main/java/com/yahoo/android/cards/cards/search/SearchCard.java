package com.yahoo.android.cards.cards.search;

import com.yahoo.android.cards.model.Card;

/**
 * The search card: it holds no data; its view opens search.
 */
public class SearchCard extends Card {
}
