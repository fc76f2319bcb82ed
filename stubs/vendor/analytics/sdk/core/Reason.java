// Stand-in for the vendor analytics SDK core (vendor.analytics.sdk.*, not served by the registry),
// called members only: the reason code an event is logged under.
package vendor.analytics.sdk.core;

public enum Reason {
    USER_ANALYTICS
}
