package com.dratemex.mobile.client.android.analytics.events.player

import com.dratemex.mobile.client.android.mediaitemprovider.data.BreakItem
import com.dratemex.mobile.client.android.mediaitemprovider.data.MediaItem

/**
 * An ad request for the break item that timed out; the ads telemetry sends it on to
 * the ads delegate's BATS processor.
 */
class AdRequestTimeOutEvent(mediaItem: MediaItem<*, *, *, *, *, *>, breakItem: BreakItem) :
    TelemetryEventWithMediaItem(mediaItem, breakItem) {
    override fun reportTo(analyticsCollector: AnalyticsCollector) = Unit

    override fun getEventName(): String = TelemetryEventType.AD_REQUEST_TIME_OUT_EVENT.toString()
}
