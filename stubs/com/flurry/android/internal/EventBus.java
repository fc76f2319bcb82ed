// Stand-in for the Flurry ads SDK's internal event bus (com.flurry.android.internal; no served
// Flurry artifact holds it, see README), an ad service that is not rebuilt: an event sent is
// written to the log under the tag "EventBus" with its kind and fields, and goes nowhere else.
package com.flurry.android.internal;

import android.util.Log;

public final class EventBus {
    private static final EventBus INSTANCE = new EventBus();

    public static EventBus getInstance() {
        return INSTANCE;
    }

    /** Sends an ad feedback event of a kind (1 submit, 2 info tap) from the ad view that it names. */
    public void sendEvent(int kind, Object source, FeedbackEvent event) {
        Log.i("EventBus", "event " + kind + " " + event);
    }
}
