package com.yahoo.mobile.client.android.homerun.fragment;

/**
 * The host of the events countdown: it gives the event's start time, in milliseconds since the
 * epoch, as text.
 */
public interface EventsTitleListener {
    String getEventTime();
}
