package com.yahoo.doubleplay.tracking

import com.quatador.mobile.analytics.Config

/** The news SDK's tracking manager, as the app's component hands it to the push notification tracker. */
class TrackingManager {
    /** Logs an event with its parameters through the news SDK's analytics. */
    fun track(name: String, type: Config.EventType, trigger: Config.EventTrigger, params: Map<String, Any?>) =
        Tracker().track(name, type, trigger, params)

    /** Logs an event with its parameters, of the analytics SDK's type and trigger. */
    fun logEvent(name: String, type: Config.EventType, trigger: Config.EventTrigger, params: Map<String, Any?>) = track(name, type, trigger, params)
}
