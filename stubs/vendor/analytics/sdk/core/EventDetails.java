// Stand-in for the vendor analytics SDK core (vendor.analytics.sdk.*, not served by the registry),
// called members only: the options of a duration event, with sampling off unless set.
package vendor.analytics.sdk.core;

import vendor.analytics.sdk.core.options.EventOptions;

public final class EventDetails {
    public final EventOptions options;

    public EventDetails(EventOptions options) {
        this.options = options;
        if (options.get(Keys.ENABLE_SAMPLE) == null) {
            options.put(Keys.ENABLE_SAMPLE, false);
        }
    }

    public static EventDetails defaults() {
        return new EventDetails(new EventOptions());
    }
}
