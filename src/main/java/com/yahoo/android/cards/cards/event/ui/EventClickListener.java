/*
 * Turns a tap on an event's address into a geo: map search and hands it to CardManager together
 * with the event card.
 */
package com.yahoo.android.cards.cards.event.ui;

import android.net.Uri;
import android.view.View;

import com.yahoo.android.cards.cards.event.EventCard;
import com.yahoo.android.cards.cards.event.model.EventData;
import com.yahoo.android.cards.cards.event.model.EventLocation;
import com.yahoo.android.cards.manager.CardManager;

/**
 * A tap on an event's address opens the address on a map.
 */
class EventClickListener implements View.OnClickListener {
    private final EventView view;
    private final EventLocation location;
    private final EventCard card;

    EventClickListener(EventView view, EventLocation location, EventCard card, EventData eventData) {
        this.view = view;
        this.location = location;
        this.card = card;
    }

    @Override
    public void onClick(View v) {
        // The address is encoded so that spaces and symbols survive inside the query; 0,0 as
        // coordinates leaves the map app to find the place from the q text.
        Uri map = Uri.parse("geo:0,0?q=" + Uri.encode(location.getAddress()));
        CardManager.getInstance().onCardClick(view.getContext(), card, map, null, true);
    }
}
