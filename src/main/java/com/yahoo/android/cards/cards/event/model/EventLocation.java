package com.yahoo.android.cards.cards.event.model;

/**
 * The place of an event: its name, address and another name to show when it has neither.
 */
public class EventLocation {
    private final String name;
    private final String address;
    private final String alternateName;

    public EventLocation(String name, String address, String alternateName) {
        this.name = name;
        this.address = address;
        this.alternateName = alternateName;
    }

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }

    public String getAlternateName() {
        return alternateName;
    }
}
