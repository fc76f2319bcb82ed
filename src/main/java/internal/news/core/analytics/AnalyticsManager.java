/*
 * One shared instance forwards each event to a new TrackingManager, turning the tracking enums
 * into the analytics Config enums by constant name.
 */
package internal.news.core.analytics;

import com.quatador.mobile.analytics.Config;
import com.yahoo.doubleplay.tracking.TrackingManager;

import internal.tracking.sdk.config.TrackingAction;
import internal.tracking.sdk.config.TrackingType;

import java.util.Map;

/** The stream's analytics: logs its events, with their parameters, through the news SDK's tracker. */
public final class AnalyticsManager {
    private static final AnalyticsManager INSTANCE = new AnalyticsManager();

    public static AnalyticsManager getInstance() {
        return INSTANCE;
    }

    public void logEvent(String name, TrackingType type, TrackingAction action, Map<String, Object> params) {
        // valueOf throws IllegalArgumentException when type or action names a constant that Config
        // lacks.
        new TrackingManager().track(name, Config.EventType.valueOf(type.name()), Config.EventTrigger.valueOf(action.name()), params);
    }
}
