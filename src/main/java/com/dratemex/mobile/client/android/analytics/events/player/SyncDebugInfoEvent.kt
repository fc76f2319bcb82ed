/*
 * Telemetry event that carries sync debug info together with optional media and break items. It
 * names itself SYNC_DEBUG_INFO and passes itself to the collector when reported.
 */
package com.dratemex.mobile.client.android.analytics.events.player

import com.dratemex.mobile.client.android.mediaitemprovider.data.BreakItem
import com.dratemex.mobile.client.android.mediaitemprovider.data.MediaItem

/**
 * playerSyncDebugInfo is mutable, so it can be replaced after construction and before reporting.
 */
class SyncDebugInfoEvent(
    mediaItem: MediaItem<*, *, *, *, *, *>?,
    breakItem: BreakItem?,
    var playerSyncDebugInfo: PlayerSyncDebugInfo
) : TelemetryEventWithMediaItem(
    mediaItem,
    breakItem
) {
    override fun getEventName(): String {
        return TelemetryEventType.SYNC_DEBUG_INFO.toString()
    }

    override fun reportTo(analyticsCollector: AnalyticsCollector) {
        analyticsCollector.processTelemetryEvent(this)
    }
}
