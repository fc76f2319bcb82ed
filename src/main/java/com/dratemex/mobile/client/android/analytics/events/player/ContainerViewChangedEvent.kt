package com.dratemex.mobile.client.android.analytics.events.player

import android.view.View

/**
 * The player was attached to another container view.
 */
class ContainerViewChangedEvent(val containerView: View?) : TelemetryEvent() {
    override fun getEventName(): String = TelemetryEventType.CONTAINER_VIEW_CHANGED.toString()

    override fun reportTo(analyticsCollector: AnalyticsCollector) {
    }
}
