package lib.analytics.event.config;

/** The kind of an analytics event. */
public enum TrackingType {
    STANDARD
}
