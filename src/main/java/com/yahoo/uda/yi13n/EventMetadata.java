package com.yahoo.uda.yi13n;

/** Extra data that a caller attaches to an event; the event keeps it as given. */
public class EventMetadata {
}
