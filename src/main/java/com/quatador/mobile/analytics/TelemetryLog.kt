package com.quatador.mobile.analytics

import com.quatador.mobile.analytics.YSNSnoopy.YSNEventType
import vendor.analytics.sdk.core.EventDetails
import vendor.analytics.sdk.core.EventParams

/**
 * The telemetry entry point that the SDKs call: a standard event with its
 * parameters, marked as user-made or not, through [AnalyticsEventManager]; or one of a given type and
 * trigger, with the parameters of an [EventParamMap].
 */
object TelemetryLog {
    @JvmStatic
    fun logEvent(eventName: String, params: Map<String, Any?>?, userInteraction: Boolean) {
        AnalyticsEventManager.getInstance().logEvent(
            eventName, 0L, YSNEventType.STANDARD, userInteraction, params, null, 0, null, null, null
        )
    }

    /** A telemetry event that carries [value], with the options of [details]. */
    @JvmStatic
    fun logDurationEvent(eventName: String, value: Long, details: EventDetails) {
        OathAnalytics.logDurationEvent(eventName, value, details)
    }

    /** An event of the given type and trigger, with the custom parameters of [params]. */
    @JvmStatic
    fun logEventOfType(eventName: String, eventType: Config.EventType, eventTrigger: Config.EventTrigger, params: EventParamMap) {
        AnalyticsEventManager.getInstance().logEvent(
            eventName, 0L, eventType.eventType, params.get(EventParams.USER_INTERACTION) ?: false,
            params.get(EventParams.CUSTOM_PARAMS), null, 0, null, eventTrigger.eventTrigger, null
        )
    }
}
