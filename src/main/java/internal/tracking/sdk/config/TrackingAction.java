package internal.tracking.sdk.config;

/** What the user did to cause a stream event. */
public enum TrackingAction {
    SCROLL, SCREEN_VIEW
}
