package com.flurry.android.impl.ads.core.activity;

import com.flurry.android.impl.ads.core.event.Event;

/**
 * Describes an application-wide lifecycle events based on the states most closely corresponding to
 * the Activity lifecycle of Android.
 * <p/>
 * Note: our {@link ApplicationState} is simplified relative to Android's {@link android.app.Activity}
 */
public class ApplicationStateEvent extends Event {
    /**
     * Name passed to the base event; it must stay unique among event names so listeners keyed on
     * it receive only these events.
     */
    public static final String EVENT_NAME = "com.flurry.android.sdk.ApplicationStateEvent";

    /**
     * Defines the application lifecycle status.
     *
     * @see com.flurry.android.impl.ads.core.activity.ApplicationStateEvent
     */
    public enum ApplicationState {
        /**
         * Only two states are tracked, so every finer Activity lifecycle step must collapse into
         * one of these.
         */
        FOREGROUND, BACKGROUND
    }

    private ApplicationState mState;

    public ApplicationStateEvent(ApplicationState state) {
        super(EVENT_NAME);
        mState = state;
    }

    /**
     * Retrieves the application lifecycle status for this event.
     *
     * @return the application lifecycle status for this event.
     */
    public ApplicationState getState() {
        return mState;
    }
}
