package com.yahoo.doubleplay.tracking

import com.quatador.mobile.analytics.AnalyticsKeys
import com.quatador.mobile.analytics.AnalyticsKt
import com.quatador.mobile.analytics.Config
import com.quatador.mobile.analytics.EventProperties

/** The news SDK's analytics: logs its events, with their parameters, through the analytics SDK. */
class Tracker {
    fun track(
        eventName: String,
        eventType: Config.EventType,
        eventTrigger: Config.EventTrigger,
        params: Map<String, Any?>
    ) {
        AnalyticsKt.logEvent(eventName, eventType, eventTrigger, EventProperties(0).apply {
            setOptedOut(false)
            put(AnalyticsKeys.reasonCode, Config.ReasonCode.USER_ANALYTICS)
            put(AnalyticsKeys.spaceId, 0L)
            setLabels(HashMap<String?, Any?>(params))
        })
    }

    companion object {
        private val instance = Tracker()

        /** The tracker that the SDK's views log through. */
        @JvmStatic
        fun getInstance() = instance
    }

    /** Logs a standard event that the user's tap started, with its parameters. */
    fun logEvent(eventName: String, params: Map<String, Any?>) =
        track(eventName, Config.EventType.STANDARD, Config.EventTrigger.TAP, params)
}
