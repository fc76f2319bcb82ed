/*
 * Ad error telemetry event with a required media item, an optional break item and a string map of
 * ad data. reportTo does nothing, so the map can be read only through adData.
 */
package com.dratemex.mobile.client.android.analytics.events.player

import com.dratemex.mobile.client.android.mediaitemprovider.data.BreakItem
import com.dratemex.mobile.client.android.mediaitemprovider.data.MediaItem

class AdErrorTelemetryEvent(mediaItem: MediaItem<*, *, *, *, *, *>, breakItem: BreakItem?, val adData: Map<String, String>) : TelemetryEventWithMediaItem(mediaItem, breakItem) {
    override fun reportTo(analyticsCollector: AnalyticsCollector) {
    }

    override fun getEventName(): String {
        return TelemetryEventType.AD_ERROR_EVENT.toString()
    }
}
