/*
 * Maps each Event.EventType constant's ordinal to a fixed case number from 1 to 8, built once when
 * the class loads, in the same way as the activity-state table.
 */
package com.yahoo.uda.yi13n.internal;

/**
 * Lookup table from Event.EventType ordinals to switch case indices.
 */
public abstract class EventTypeSwitchMap {
    /**
     * Sized to the enum's constant count; unassigned ordinals stay 0, and each entry's own try
     * swallows NoSuchFieldError, so a constant missing at run time leaves only its own slot at 0.
     */
    public static final int[] $SwitchMap$com$yahoo$uda$yi13n$internal$Event$EventType = new int[Event.EventType.values().length];

    static {
        try {
            $SwitchMap$com$yahoo$uda$yi13n$internal$Event$EventType[Event.EventType.PAGEVIEW.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$yahoo$uda$yi13n$internal$Event$EventType[Event.EventType.EVENT.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$yahoo$uda$yi13n$internal$Event$EventType[Event.EventType.CLICK.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$yahoo$uda$yi13n$internal$Event$EventType[Event.EventType.LINKVIEWS.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$yahoo$uda$yi13n$internal$Event$EventType[Event.EventType.DUMMY.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$yahoo$uda$yi13n$internal$Event$EventType[Event.EventType.EXCEPTION.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$yahoo$uda$yi13n$internal$Event$EventType[Event.EventType.ORIENTATION_CHANGE.ordinal()] = 7;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$yahoo$uda$yi13n$internal$Event$EventType[Event.EventType.TELEMETRY.ordinal()] = 8;
        } catch (NoSuchFieldError e) {}
    }
}
