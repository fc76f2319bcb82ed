package com.yahoo.android.cards.cards.event;

import com.yahoo.android.cards.model.Card;

/**
 * The event card: the user's coming events and invitations, one page each.
 */
public class EventCard extends Card {
}
