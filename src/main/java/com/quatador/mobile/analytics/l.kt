package com.quatador.mobile.analytics

import com.quatador.mobile.analytics.YSNSnoopy.YSNEventType

/**
 * The telemetry entry point that the SDKs call by its shrunk name: a standard event with its
 * parameters, marked as user-made or not, through [AnalyticsManager2].
 */
object l {
    @JvmStatic
    fun e(eventName: String, params: Map<String, Any?>?, userInteraction: Boolean) {
        AnalyticsManager2.getInstance().logEvent(
            eventName, 0L, YSNEventType.STANDARD, userInteraction, params, null, 0, null, null, null
        )
    }
}
