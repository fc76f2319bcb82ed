package com.quatador.mobile.analytics

/** The analytics SDK's entry as the X-Ray module calls it: the session's id and an event to log. */
object AnalyticsEntry {
    /** The session's id, null before analytics is set up. */
    fun a(): String? = AnalyticsKt.sessionId

    /** Logs the event [name] with its type, trigger and properties. */
    fun e(name: String, type: Config.EventType, trigger: Config.EventTrigger, properties: EventProperties) =
        AnalyticsKt.logEvent(name, type, trigger, properties)
}
