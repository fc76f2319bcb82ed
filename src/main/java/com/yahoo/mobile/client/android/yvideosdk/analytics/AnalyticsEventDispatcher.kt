package com.yahoo.mobile.client.android.yvideosdk.analytics

import com.quatador.mobile.analytics.EventParamMap
import com.quatador.mobile.analytics.OathAnalytics

/**
 * The video SDK's analytics dispatcher: its [config] names the analytics host, and a direct log is
 * sent on as a direct analytics event with the payload's host, interaction flag and parameters.
 */
class AnalyticsEventDispatcher(val config: Any) {
    companion object {
        @JvmStatic
        fun sendDirectLog(dispatcher: AnalyticsEventDispatcher, payload: OathAnalyticsLogDirectPayload) {
            @Suppress("UNCHECKED_CAST")
            val params = EventParamMap.withDefaults()
                .customParams(payload.customParams as Map<String, *>)
                .hostName(payload.hostName)
                .userInteraction(payload.userInteraction)
            OathAnalytics.logDirectEvent(payload.eventName, params, 100)
        }
    }
}
