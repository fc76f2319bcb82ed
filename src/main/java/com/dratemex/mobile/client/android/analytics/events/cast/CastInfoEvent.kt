/*
 * Telemetry event carrying a cast error code and message under the CAST_INFO_EVENT name. Both
 * strings default to empty. A media item and break item can be attached through the base class,
 * and reportTo hands the event to a collector.
 */
package com.dratemex.mobile.client.android.analytics.events.cast

import com.dratemex.mobile.client.android.analytics.events.player.AnalyticsCollector
import com.dratemex.mobile.client.android.analytics.events.player.TelemetryEventType
import com.dratemex.mobile.client.android.analytics.events.player.TelemetryEventWithMediaItem
import com.dratemex.mobile.client.android.mediaitemprovider.data.BreakItem
import com.dratemex.mobile.client.android.mediaitemprovider.data.MediaItem

class CastInfoEvent @JvmOverloads constructor(
    mediaItem: MediaItem<*, *, *, *, *, *>? = null,
    breakItem: BreakItem? = null,
    val errorCode: String = "",
    val errorString: String = ""
): TelemetryEventWithMediaItem(mediaItem, breakItem) {

    override fun toString(): String {
        return "CastWarnEvent{" +
                "errorCode='" + errorCode + "\'" +
                ", errorString='" + errorString + "\'" +
                " } " + super.toString()
    }

    /**
     * With a null collector nothing is reported; otherwise the collector handles the event in
     * processTelemetryEvent.
     */
    override fun reportTo(collector: AnalyticsCollector?) {
        collector?.processTelemetryEvent(this)
    }

    /**
     * The name is the string form of the CAST_INFO_EVENT constant, so it changes if that
     * constant's toString changes.
     */
    override fun getEventName(): String {
        return TelemetryEventType.CAST_INFO_EVENT.toString()
    }
}
