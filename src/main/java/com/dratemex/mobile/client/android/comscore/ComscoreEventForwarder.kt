package com.dratemex.mobile.client.android.comscore

import com.dratemex.mobile.client.android.analytics.TelemetryListener
import com.dratemex.mobile.client.android.analytics.events.player.TelemetryEvent

/**
 * Comscore event forwarder
 */
class ComscoreEventForwarder(
        val extent: ComscoreExtent)
    :TelemetryListener{

    /**
     * Push [TelemetryEvent]s onto the BraveLio
     *
     * @param event a [TelemetryEvent]
     */
    override fun onEvent(event: TelemetryEvent) {
        // Telemetry arrives outside the graph, so each event is pushed inside its own graph action
        // so behaviors run.
        extent.braveLio.a("updatingTelemetryResource") {
            extent.telemetryEvents.c(event)
        }
    }
}
