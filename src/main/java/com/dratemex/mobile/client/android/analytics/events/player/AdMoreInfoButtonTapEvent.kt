/*
 * A telemetry event for a tap on an ad's more-info button, carrying nullable media and break
 * items. Its reportTo is empty, so no collector method is called with it.
 */
package com.dratemex.mobile.client.android.analytics.events.player

import com.dratemex.mobile.client.android.mediaitemprovider.data.BreakItem
import com.dratemex.mobile.client.android.mediaitemprovider.data.MediaItem

/**
 * The user tapped the ad's more-info button.
 */
class AdMoreInfoButtonTapEvent(mediaItem: MediaItem<*, *, *, *, *, *>?, breakItem: BreakItem?) : TelemetryEventWithMediaItem(mediaItem, breakItem) {
    override fun getEventName(): String = TelemetryEventType.AD_MORE_INFO_TAP_EVENT.toString()

    override fun reportTo(analyticsCollector: AnalyticsCollector) {
    }
}
