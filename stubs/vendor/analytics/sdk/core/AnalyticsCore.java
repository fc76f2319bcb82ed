// Stand-in for the vendor analytics SDK core (vendor.analytics.sdk.*, not served by the registry),
// called members only: the SDK's state (ComScore, telemetry) and the events that it logs into the
// session. The SDK is started by the program's analytics start: its started state is
// AnalyticsManager's.
package vendor.analytics.sdk.core;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.quatador.mobile.analytics.AnalyticsManager;
import com.quatador.mobile.analytics.EventParamMap;

import java.util.HashMap;
import java.util.Map;

public final class AnalyticsCore {
    public static volatile boolean comscoreEnabled;
    public static AnalyticsCore instance;
    public static final Telemetry telemetry = new Telemetry();

    public static synchronized AnalyticsCore getInstance() {
        if (instance == null) {
            instance = new AnalyticsCore();
        }
        return instance;
    }

    /** Events are logged once the SDK is initialized, and only with a name. */
    public static boolean canLog(String eventName) {
        return AnalyticsManager.initialized && eventName != null && !eventName.isEmpty();
    }

    public static boolean isAppForeground() {
        return ProcessLifecycleOwner.get().getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED);
    }

    public static void enableComscore() {
        if (!AnalyticsManager.initialized) {
            throw new IllegalStateException("Analytics not initialized!");
        }
        comscoreEnabled = true;
    }

    public void logEvent(String eventName, EventScope scope, EventCategory category, EventParamMap params) {
        Map<String, ?> custom = params.get(EventParams.CUSTOM_PARAMS);
        Boolean userInteraction = params.get(EventParams.USER_INTERACTION);
        Map<String, Object> eventParams = custom == null ? new HashMap<>() : new HashMap<>(custom);
        eventParams.put("scope", scope);
        eventParams.put("etrg", category);
        AnalyticsSession.getInstance().logEvent(eventName, AnalyticsSession.EventType.STANDARD,
                System.currentTimeMillis(), userInteraction != null && userInteraction, eventParams,
                params.get(EventParams.LINKED_VIEWS), 3, params.get(EventParams.SDK_NAME), null, null, null);
    }

    public void logTelemetry(String eventName, String subEventName, long elapsedTimeMs, int statusCode,
            TelemetryDetails details) {
        if (!telemetry.shouldLog(false, eventName)) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("sub_event", subEventName);
        params.put("status", Integer.toString(statusCode));
        if (elapsedTimeMs >= 0) {
            params.put("duration", Long.toString(elapsedTimeMs));
        }
        telemetry.record(eventName, params);
    }
}
