package internal.tracking.sdk.config;

/** The kind of a stream event. */
public enum TrackingType {
    STANDARD, SCREEN_VIEW
}
