// Stand-in for the vendor analytics SDK core (vendor.analytics.sdk.*, not served by the registry),
// called members only: the scope of an event.
package vendor.analytics.sdk.core;

public enum EventScope {
    STANDARD
}
