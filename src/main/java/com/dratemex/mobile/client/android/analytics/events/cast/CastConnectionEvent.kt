/*
 * Telemetry event recording a change in cast connection state, holding a connected flag and a
 * playback position. A media item and break item can be attached through the base class. A
 * collector receives the event through reportTo, and its name comes from CAST_CONN_CHANGE_EVENT.
 */
package com.dratemex.mobile.client.android.analytics.events.cast

import com.dratemex.mobile.client.android.analytics.events.player.AnalyticsCollector
import com.dratemex.mobile.client.android.analytics.events.player.TelemetryEventType
import com.dratemex.mobile.client.android.analytics.events.player.TelemetryEventWithMediaItem
import com.dratemex.mobile.client.android.mediaitemprovider.data.BreakItem
import com.dratemex.mobile.client.android.mediaitemprovider.data.MediaItem

class CastConnectionEvent @JvmOverloads constructor(
    mediaItem: MediaItem<*, *, *, *, *, *>? = null,
    breakItem: BreakItem? = null,
    val isConnected: Boolean = false,
    val position: Long = 0
): TelemetryEventWithMediaItem(mediaItem, breakItem) {

    override fun toString(): String {
        return "CastConnectionEvent{" +
                "connected='" + isConnected + "\'" +
                ", position='" + position + "\'" +
                " } " + super.toString()
    }

    /**
     * With a null collector nothing is reported.
     */
    override fun reportTo(collector: AnalyticsCollector?) {
        collector?.processTelemetryEvent(this)
    }

    override fun getEventName(): String {
        return TelemetryEventType.CAST_CONN_CHANGE_EVENT.toString()
    }
}
