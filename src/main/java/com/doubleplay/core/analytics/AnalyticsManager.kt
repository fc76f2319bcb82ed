/*
 * Keeps one process-wide manager, reached through getInstance. Its logEvent hands each stream
 * event to a new TrackingManager, converting the stream's event type and trigger into the
 * tracker's config enums by constant name.
 */
package com.doubleplay.core.analytics

import com.quatador.mobile.analytics.Config
import com.yahoo.doubleplay.tracking.TrackingManager
import j.p.a.b.StreamEventTrigger
import j.p.a.b.StreamEventType

/** The story stream's analytics: logs its events through the news SDK's tracker. */
class AnalyticsManager private constructor() {
    /**
     * Enum valueOf throws IllegalArgumentException when a type or trigger name has no constant of
     * the same name in the tracker's config.
     */
    fun logEvent(name: String, type: StreamEventType, trigger: StreamEventTrigger, params: Map<String, Any?>) =
        TrackingManager().track(name, Config.EventType.valueOf(type.name), Config.EventTrigger.valueOf(trigger.name), params)

    companion object {
        private val instance = AnalyticsManager()

        @JvmStatic
        fun getInstance(): AnalyticsManager = instance
    }
}
