package com.quatador.mobile.analytics

import telemetry.EventParams
import vendor.analytics.sdk.core.EventDetails
import vendor.analytics.sdk.core.Keys
import vendor.analytics.sdk.core.options.EventOptions

/** The telemetry entry that the news SDK calls for a measured duration. */
object DurationTelemetry {
    /** Logs [elapsedTimeMs] under [eventName], with the "custom_params" of [params] as its category. */
    @JvmStatic
    fun c(eventName: String, elapsedTimeMs: Long, params: EventParams) {
        val options = EventOptions()
        @Suppress("UNCHECKED_CAST")
        (params.params["custom_params"] as Map<String, String>?)?.let { options.put(Keys.CATEGORY, it) }
        OathAnalytics.logDurationEvent(eventName, elapsedTimeMs, EventDetails(options))
    }
}
