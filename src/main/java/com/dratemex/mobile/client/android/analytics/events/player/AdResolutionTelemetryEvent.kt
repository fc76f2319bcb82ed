package com.dratemex.mobile.client.android.analytics.events.player

import com.dratemex.mobile.client.android.mediaitemprovider.data.BreakItem
import com.dratemex.mobile.client.android.mediaitemprovider.data.MediaItem

/**
 * The break item's ad was resolved, with the resolver's [errorCode] and
 * [errorString]; the ads telemetry sends it on to the ads delegate's BATS processor.
 */
class AdResolutionTelemetryEvent(mediaItem: MediaItem<*, *, *, *, *, *>,
                                 breakItem: BreakItem,
                                 val errorCode: Int,
                                 val errorString: String) : TelemetryEventWithMediaItem(mediaItem, breakItem) {
    override fun reportTo(analyticsCollector: AnalyticsCollector) = Unit

    override fun getEventName(): String = TelemetryEventType.AD_RESOLUTION_EVENT.toString()
}
