package lib.analytics.event.config;

/** What the user did to cause an analytics event. */
public enum TrackingAction {
    TAP
}
