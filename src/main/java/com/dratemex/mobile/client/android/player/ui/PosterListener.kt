package com.dratemex.mobile.client.android.player.ui

import com.dratemex.mobile.client.android.analytics.TelemetryListener
import com.dratemex.mobile.client.android.analytics.events.player.TelemetryEvent

/** The telemetry part of a player view's listener (PlayerUiListener): events are ignored unless overridden. */
interface PosterListener : TelemetryListener {
    override fun onEvent(event: TelemetryEvent) {}
}
