package com.yahoo.uda.yi13n;

/**
 * Base of the values that the tracking actors hand each other with an event.
 */
public abstract class EventData {
}
