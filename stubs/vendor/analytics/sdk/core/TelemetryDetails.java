// Stand-in for the vendor analytics SDK core (vendor.analytics.sdk.*, not served by the registry),
// called members only: the options of a telemetry event.
package vendor.analytics.sdk.core;

import vendor.analytics.sdk.core.options.TelemetryOptions;

public final class TelemetryDetails {
    public final TelemetryOptions options;

    public TelemetryDetails(TelemetryOptions options) {
        this.options = options;
    }

    public static TelemetryDetails defaults() {
        return new TelemetryDetails(new TelemetryOptions());
    }
}
