/*
 * Telemetry event for the start of an ad. It carries a media item and a break item, either of
 * which may be null, plus a start time and a duration in milliseconds. reportTo does nothing; the
 * name comes from AD_START_EVENT.
 */
package com.dratemex.mobile.client.android.analytics.events

import com.dratemex.mobile.client.android.analytics.events.player.AnalyticsCollector
import com.dratemex.mobile.client.android.analytics.events.player.TelemetryEventType
import com.dratemex.mobile.client.android.analytics.events.player.TelemetryEventWithMediaItem
import com.dratemex.mobile.client.android.mediaitemprovider.data.BreakItem
import com.dratemex.mobile.client.android.mediaitemprovider.data.MediaItem

class AdStartEvent(mediaItem: MediaItem<*, *, *, *, *, *>?, breakItem: BreakItem?, val startTimeMs: Long, val durationMs: Long) : TelemetryEventWithMediaItem(mediaItem, breakItem) {
    override fun reportTo(analyticsCollector: AnalyticsCollector) {
    }

    override fun getEventName(): String {
        return TelemetryEventType.AD_START_EVENT.toString()
    }
}
