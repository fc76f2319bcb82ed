package com.dratemex.mobile.client.android.analytics.events.player

import com.dratemex.mobile.client.android.mediaitemprovider.data.BreakItem
import com.dratemex.mobile.client.android.mediaitemprovider.data.MediaItem

/**
 * An ad break came up and no ad was found for it.
 */
class HadAdOpportunityYetNoAdFoundTelemetryEvent(mediaItem: MediaItem<*, *, *, *, *, *>?, breakItem: BreakItem?) : TelemetryEventWithMediaItem(mediaItem, breakItem) {
    override fun getEventName(): String = TelemetryEventType.NO_AD_FOUND_EVENT.toString()

    override fun reportTo(analyticsCollector: AnalyticsCollector) {
    }
}
