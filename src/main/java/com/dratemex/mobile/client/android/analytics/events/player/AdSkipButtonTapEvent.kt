/*
 * Telemetry event for a tap on the ad skip button. It requires both a media item and a break item.
 * reportTo does nothing, and the name comes from AD_SKIP_TAP_EVENT.
 */
package com.dratemex.mobile.client.android.analytics.events.player

import com.dratemex.mobile.client.android.mediaitemprovider.data.BreakItem
import com.dratemex.mobile.client.android.mediaitemprovider.data.MediaItem

class AdSkipButtonTapEvent(mediaItem: MediaItem<*, *, *, *, *, *>, breakItem: BreakItem) :
    TelemetryEventWithMediaItem(mediaItem, breakItem) {
    override fun reportTo(analyticsCollector: AnalyticsCollector) {
    }

    override fun getEventName(): String {
        return TelemetryEventType.AD_SKIP_TAP_EVENT.toString()
    }
}
