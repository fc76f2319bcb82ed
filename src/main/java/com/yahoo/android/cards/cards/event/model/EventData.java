package com.yahoo.android.cards.cards.event.model;

import android.content.Context;

import com.yahoo.android.cards.StringIds;

/**
 * One event of the event card: its title, type ("invite" for an invitation, with its creator),
 * start and end, which may be missing, and its place, which may be missing.
 */
public class EventData {
    private final String title;
    private final String type;
    private final String creator;
    private final EventSchedule startSchedule;
    private final EventSchedule endSchedule;
    private final EventLocation location;

    public EventData(String title, String type, String creator, EventSchedule startSchedule,
            EventSchedule endSchedule, EventLocation location) {
        this.title = title;
        this.type = type;
        this.creator = creator;
        this.startSchedule = startSchedule;
        this.endSchedule = endSchedule;
        this.location = location;
    }

    /** The title of the card that shows the event. */
    public String getCardTitle(Context context) {
        return context.getString(StringIds.card_event_title);
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    public String getCreator() {
        return creator;
    }

    public EventSchedule getStartSchedule() {
        return startSchedule;
    }

    public EventSchedule getEndSchedule() {
        return endSchedule;
    }

    public EventLocation getLocation() {
        return location;
    }
}
