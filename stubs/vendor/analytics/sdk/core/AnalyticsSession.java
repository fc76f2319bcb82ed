// Stand-in for the vendor analytics SDK core (vendor.analytics.sdk.*, not served by the registry),
// called members only: the session's space id, log level, container, global parameters (held
// until the session is initialized) and the events it has logged. The session is the one that the
// program's analytics start initializes (AnalyticsEventManager).
package vendor.analytics.sdk.core;

import com.quatador.mobile.analytics.AnalyticsEventManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class AnalyticsSession {
    public enum Environment { DEVELOPMENT, DOGFOOD, PRODUCTION }

    public enum Region { PRODUCTION }

    public enum EventType { STANDARD, CLICK }

    public enum ClickSource { CLICK }

    public enum LogLevel {
        YSNLogLevelNone(0),
        YSNLogLevelBasic(1),
        YSNLogLevelVerbose(2);

        private final int val;

        LogLevel(int val) {
            this.val = val;
        }

        public int getVal() {
            return val;
        }
    }

    public enum ParamKey {
        APPLICATION, NAME, SPACE_ID, ENVIRONMENT, REGION, ENABLE_LAUNCH_TIMING, ENABLE_DELAYED_LOCATION,
        LOG_LEVEL, ENABLE_DEBUG_EVENTS, ENABLE_STRICT_MODE, ENABLE_VERSION_DETECTION
    }

    /** The start settings of a session. */
    public static final class ParamMap {
        private final Map<ParamKey, Object> values = new EnumMap<>(ParamKey.class);

        public Object put(ParamKey key, Object value) {
            return values.put(key, value);
        }
    }

    /** The container (app, notification, widget) that events come from, and its state. */
    public static final class ContainerInfo {
        private volatile String state = "launching";
        private volatile String type = "app";

        public String getState() {
            return state;
        }

        public String getType() {
            return type;
        }
    }

    private static AnalyticsSession instance;

    public long spaceId;
    public LogLevel logLevel = LogLevel.YSNLogLevelNone;
    public final ContainerInfo containerInfo = new ContainerInfo();
    public final Map<String, Object> pendingGlobalParams = new ConcurrentHashMap<>();
    public final Map<String, Object> globalParams = new ConcurrentHashMap<>();
    public final List<Map<String, Object>> events = Collections.synchronizedList(new ArrayList<>());

    public static synchronized AnalyticsSession getInstance() {
        if (instance == null) {
            instance = new AnalyticsSession();
        }
        return instance;
    }

    public boolean isInitialized() {
        return AnalyticsEventManager.getInstance().getInitialized();
    }

    /** Before the session is initialized a value waits in the pending parameters. */
    public synchronized void setGlobalParameter(String key, String value) {
        if (key == null || value == null) {
            return;
        }
        (isInitialized() ? globalParams : pendingGlobalParams).put(key, value);
    }

    public void putGlobalParameter(String key, int value) {
        globalParams.put(key, value);
    }

    public void logEvent(String eventName, EventType eventType, long timestampMs, boolean userInteraction,
            Map<String, Object> params, List<?> linkedViews, int flag, String sdkName, ClickSource clickSource,
            String details, Map<String, Object> coords) {
        if (!isInitialized()) {
            return;
        }
        Map<String, Object> event = new HashMap<>(globalParams);
        if (params != null) {
            event.putAll(params);
        }
        if (coords != null) {
            event.putAll(coords);
        }
        event.put("event", eventName);
        event.put("type", eventType);
        event.put("ts", timestampMs);
        event.put("usergenf", userInteraction);
        event.put("container_type", containerInfo.getType());
        event.put("container_state", containerInfo.getState());
        events.add(event);
    }
}
