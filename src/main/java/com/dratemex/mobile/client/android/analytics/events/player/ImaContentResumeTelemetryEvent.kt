/*
 * A telemetry event for content resuming after an IMA ad, with nullable media and break items. Its
 * reportTo is empty, so no collector method is called with it.
 */
package com.dratemex.mobile.client.android.analytics.events.player

import com.dratemex.mobile.client.android.mediaitemprovider.data.BreakItem
import com.dratemex.mobile.client.android.mediaitemprovider.data.MediaItem

/**
 * IMA gave playback back to the content after an ad.
 */
class ImaContentResumeTelemetryEvent(mediaItem: MediaItem<*, *, *, *, *, *>?, breakItem: BreakItem?) : TelemetryEventWithMediaItem(mediaItem, breakItem) {
    override fun getEventName(): String = TelemetryEventType.IMA_CONTENT_RESUME_EVENT.toString()

    override fun reportTo(analyticsCollector: AnalyticsCollector) {
    }
}
