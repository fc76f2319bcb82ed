/*
 * Resets or hides the pop-out control view in response to telemetry events, matched by the ordinal
 * of their TelemetryEventType. Event names with no matching type, and all other ordinals, are
 * ignored.
 */
package com.dratemex.mobile.client.android.player.ui

import android.view.View
import com.dratemex.mobile.client.android.analytics.TelemetryListener
import com.dratemex.mobile.client.android.analytics.events.player.TelemetryEvent
import com.dratemex.mobile.client.android.analytics.events.player.TelemetryEventType
import com.dratemex.mobile.client.android.unifiedplayer.ui.UnifiedPopOutControlView

internal class PopOutEventListener(private val popOutView: UnifiedPopOutControlView) : TelemetryListener {

    override fun onEvent(telemetryEvent: TelemetryEvent) {
        // Branches are keyed by the TelemetryEventType ordinal
        when (TelemetryEventType.fromEventName(telemetryEvent.eventName)?.ordinal) {
            35, 10, 14, 36 -> {
                popOutView.reset()
            }

            // This ordinal hides the view without resetting it.
            49 -> {
                popOutView.visibility = View.GONE
            }
            else -> {
            }
        }
    }
}
