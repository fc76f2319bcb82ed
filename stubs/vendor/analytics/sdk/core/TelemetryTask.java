// Stand-in for the vendor analytics SDK core (vendor.analytics.sdk.*, not served by the registry),
// called members only: writes one telemetry event.
package vendor.analytics.sdk.core;

import java.util.Map;

public final class TelemetryTask implements Runnable {
    private final Telemetry telemetry;
    private final String eventName;
    private final Map<String, String> params;

    public TelemetryTask(Telemetry telemetry, String eventName, Map<String, String> params) {
        this.telemetry = telemetry;
        this.eventName = eventName;
        this.params = params;
    }

    @Override
    public void run() {
        telemetry.record(eventName, params);
    }
}
