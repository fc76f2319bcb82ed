package com.yahoo.uda.yi13n;

/** The session an event belongs to; the event keeps it as given. */
public class SessionInfo {
}
