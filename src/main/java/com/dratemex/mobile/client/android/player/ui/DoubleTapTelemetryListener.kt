/*
 * Turns double-tap seeking off when an ad starts and back on when the video starts, by comparing
 * each telemetry event's name with the string form of those two event types. All other events
 * leave the state as it is.
 */
package com.dratemex.mobile.client.android.player.ui

import com.dratemex.mobile.client.android.analytics.TelemetryListener
import com.dratemex.mobile.client.android.analytics.events.player.TelemetryEvent
import com.dratemex.mobile.client.android.analytics.events.player.TelemetryEventType

class DoubleTapTelemetryListener(
    private val doubleTapToSeekView: DoubleTapToSeekView
) : TelemetryListener {

    override fun onEvent(event: TelemetryEvent) {
        val eventName = event.getEventName()
        when {
            eventName == TelemetryEventType.AD_START_EVENT.toString() -> {
                doubleTapToSeekView.state = DoubleTapToSeekView.DoubleTapToSeekState.DISABLED
            }
            eventName == TelemetryEventType.VIDEO_STARTED.toString() -> {
                doubleTapToSeekView.state = DoubleTapToSeekView.DoubleTapToSeekState.ENABLED
            }
        }
    }
}
