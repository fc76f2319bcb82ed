/*
 * Carries an ad resolver error code and message for a media item and break item, and names itself
 * by the AD_RESOLVER_ERROR_EVENT type. reportTo sends nothing to the collector, so the event only
 * exposes its fields.
 */
package com.dratemex.mobile.client.android.analytics.events.player

import com.dratemex.mobile.client.android.mediaitemprovider.data.BreakItem
import com.dratemex.mobile.client.android.mediaitemprovider.data.MediaItem

class AdResolverErrorTelemetryEvent(mediaItem: MediaItem<*, *, *, *, *, *>,
                                    breakItem: BreakItem,
                                    val errorCode: Int,
                                    val errorString: String) : TelemetryEventWithMediaItem(mediaItem, breakItem) {

    override fun getEventName(): String = TelemetryEventType.AD_RESOLVER_ERROR_EVENT.toString()
    override fun reportTo(analyticsCollector: AnalyticsCollector) = Unit

}
