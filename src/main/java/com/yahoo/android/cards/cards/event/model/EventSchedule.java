package com.yahoo.android.cards.cards.event.model;

/**
 * The start or end of an event, as its date and time texts; either may be missing.
 */
public class EventSchedule {
    private final String date;
    private final String time;

    public EventSchedule(String date, String time) {
        this.date = date;
        this.time = time;
    }

    public String getDate() {
        return date;
    }

    public String getTime() {
        return time;
    }
}
