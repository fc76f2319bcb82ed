package com.yahoo.android.cards.cards.sports.model;

/**
 * A team or league that the sports cards can follow, by its id and the name shown.
 */
public class SportsEntry {
    public final String id;
    public final String name;

    public SportsEntry(String id, String name) {
        this.id = id;
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
