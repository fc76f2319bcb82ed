// Stand-in for the vendor analytics SDK core (vendor.analytics.sdk.*, not served by the registry),
// called members only: the kind of app start that a cold-start duration is logged under.
package vendor.analytics.sdk.core;

public enum ColdStartType {
    COLD_START("app_cold_start"),
    WARM_START("app_warm_start");

    private final String eventName;

    ColdStartType(String eventName) {
        this.eventName = eventName;
    }

    @Override
    public String toString() {
        return eventName;
    }
}
