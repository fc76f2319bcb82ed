// Stand-in for the vendor analytics SDK core (vendor.analytics.sdk.*, not served by the registry),
// called members only: the parameter keys of an event.
package vendor.analytics.sdk.core;

import java.util.List;
import java.util.Map;

public final class EventParams {
    private EventParams() {}

    public static final BaseParamMap.Key<Map<String, ?>> CUSTOM_PARAMS = new BaseParamMap.Key<>("custom_params");
    public static final BaseParamMap.Key<String> HOST_NAME = new BaseParamMap.Key<>("log_direct_host_name");
    public static final BaseParamMap.Key<Reason> REASON_CODE = new BaseParamMap.Key<>("reasonCode");
    public static final BaseParamMap.Key<Long> EVENT_SPACE_ID = new BaseParamMap.Key<>("spaceId");
    public static final BaseParamMap.Key<List<Map<String, String>>> LINKED_VIEWS = new BaseParamMap.Key<>("linkedViews");
    public static final BaseParamMap.Key<List<String>> PARAM_PRIORITY = new BaseParamMap.Key<>("paramPriority");
    public static final BaseParamMap.Key<String> SDK_NAME = new BaseParamMap.Key<>("sdkName");
    public static final BaseParamMap.Key<Boolean> USER_INTERACTION = new BaseParamMap.Key<>("userInteraction");
}
