package com.yahoo.uda.yi13n.impl;

/** Constants of the tracker's events. */
public final class EventConstants {
    private EventConstants() {}

    public static final String TAG = "YI13N";
}
