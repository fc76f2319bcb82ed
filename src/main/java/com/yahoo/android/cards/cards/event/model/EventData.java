package com.yahoo.android.cards.cards.event.model;

import android.content.Context;

import com.yahoo.android.cards.StringIds;

/**
 * One event of the event card: its title, type ("invite" for an invitation, with its creator),
 * start and end, which may be missing, and its place, which may be missing; with the image of its
 * provider and whether it falls today or tomorrow, as the feed says.
 */
public class EventData {
    private final String title;
    private final String type;
    private final String creator;
    private final EventSchedule startSchedule;
    private final EventSchedule endSchedule;
    private final EventLocation location;
    private final String imageUrl;
    private final boolean today;
    private final boolean tomorrow;

    public EventData(String title, String type, String creator, EventSchedule startSchedule,
            EventSchedule endSchedule, EventLocation location) {
        this(title, type, creator, startSchedule, endSchedule, location, null, false, false);
    }

    public EventData(String title, String type, String creator, EventSchedule startSchedule,
            EventSchedule endSchedule, EventLocation location, String imageUrl, boolean today,
            boolean tomorrow) {
        this.imageUrl = imageUrl;
        this.today = today;
        this.tomorrow = tomorrow;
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

    public String getImageUrl() {
        return imageUrl;
    }

    public boolean isToday() {
        return today;
    }

    public boolean isTomorrow() {
        return tomorrow;
    }
}
