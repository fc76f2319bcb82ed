// Stand-in for the vendor analytics SDK core (vendor.analytics.sdk.*, not served by the registry),
// called members only: the option keys of duration events.
package vendor.analytics.sdk.core;

import java.util.Map;

public final class Keys {
    private Keys() {}

    public static final BaseParamMap.Key<Boolean> ENABLE_SAMPLE = new BaseParamMap.Key<>("enableSample");
    public static final BaseParamMap.Key<String> TARGET = new BaseParamMap.Key<>("target");
    public static final BaseParamMap.Key<Map<String, String>> CATEGORY = new BaseParamMap.Key<>("category");
}
