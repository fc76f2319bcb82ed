package com.google.gson.internal

import com.quatador.mobile.analytics.Config
import com.quatador.mobile.analytics.EventParamMap
import com.quatador.mobile.analytics.TelemetryLog

/** Telemetry of the related stories module. */
object RelatedStoriesTelemetry {
    /** Logs the event [eventName] of the given trigger and type with [params] as its custom params. */
    @JvmStatic
    fun logEvent(eventName: String, trigger: Config.EventTrigger, type: Config.EventType, params: Map<String, Any?>) {
        TelemetryLog.logEventOfType(eventName, type, trigger, EventParamMap.withDefaults().customParams(params))
    }

    /** An event's params: a copy of the host's tracking params, none for null. */
    @JvmStatic
    fun eventParams(trackingParams: Map<String, Any?>?): HashMap<String, Any?> = HashMap(trackingParams ?: emptyMap())
}
