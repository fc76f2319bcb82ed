package com.yahoo.android.cards.model;

/**
 * A card of the cards library, as the big-top card views bind it.
 */
public class Card {
}
