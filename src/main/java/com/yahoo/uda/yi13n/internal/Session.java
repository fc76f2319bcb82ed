package com.yahoo.uda.yi13n.internal;

/** The tracker session an event was logged in; the event keeps it as given. */
public class Session {
}
