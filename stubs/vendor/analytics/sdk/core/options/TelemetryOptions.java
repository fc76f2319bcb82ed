// Stand-in for the vendor analytics SDK core (vendor.analytics.sdk.*, not served by the registry),
// called members only: the options of a telemetry event.
package vendor.analytics.sdk.core.options;

import vendor.analytics.sdk.core.BaseParamMap;

public class TelemetryOptions extends BaseParamMap {
}
