package com.yahoo.android.cards.cards.event.model;

/**
 * The start or end of an event, as its date, time and time zone texts; any may be missing.
 */
public class EventSchedule {
    private final String date;
    private final String time;
    private final String timeZone;

    public EventSchedule(String date, String time) {
        this(date, time, null);
    }

    public EventSchedule(String date, String time, String timeZone) {
        this.date = date;
        this.time = time;
        this.timeZone = timeZone;
    }

    public String getDate() {
        return date;
    }

    public String getTime() {
        return time;
    }

    public String getTimeZone() {
        return timeZone;
    }
}
