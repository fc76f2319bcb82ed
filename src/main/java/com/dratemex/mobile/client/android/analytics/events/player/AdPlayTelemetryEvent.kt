/*
 * Ad-play telemetry event that requires both a media item and a break item. It records the ad's
 * AdPosition, which is private and can be read only through getAdPosition. reportTo does nothing,
 * and the name comes from AD_PLAY_EVENT.
 */
package com.dratemex.mobile.client.android.analytics.events.player

import com.dratemex.mobile.client.android.commondatautils.AdPosition
import com.dratemex.mobile.client.android.mediaitemprovider.data.BreakItem
import com.dratemex.mobile.client.android.mediaitemprovider.data.MediaItem

class AdPlayTelemetryEvent(mediaItem: MediaItem<*, *, *, *, *, *>, breakItem: BreakItem, private val position: AdPosition) : TelemetryEventWithMediaItem(mediaItem, breakItem) {

    fun getAdPosition(): AdPosition {
        return this.position
    }

    override fun reportTo(collector: AnalyticsCollector) {

    }

    override fun getEventName(): String {
        return TelemetryEventType.AD_PLAY_EVENT.toString()
    }
}
