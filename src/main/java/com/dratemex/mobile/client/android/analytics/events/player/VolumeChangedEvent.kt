/*
 * Records a volume change at a playback position as a begin and end volume, for an optional media
 * item or break. The values are private, are read through getters, and reportTo does nothing.
 */
package com.dratemex.mobile.client.android.analytics.events.player

import com.dratemex.mobile.client.android.mediaitemprovider.data.BreakItem
import com.dratemex.mobile.client.android.mediaitemprovider.data.MediaItem

class VolumeChangedEvent(
        mediaItem: MediaItem<*, *, *, *, *, *>?,
        breakItem: BreakItem?,
        private val currentPositionMs: Long,
        private val volumeBegin: Float,
        private val volumeEnd: Float
) : TelemetryEventWithMediaItem(mediaItem, breakItem) {

    override fun reportTo(analyticsCollector: AnalyticsCollector) {
        // no op
    }

    override fun getEventName() = TelemetryEventType.VOLUME_CHANGE.toString()

    fun getCurrentPositionMs() = currentPositionMs

    fun getVolumeBegin() = volumeBegin

    fun getVolumeEnd() = volumeEnd

    /**
     * The closing brace is followed directly by the superclass text, with no space. Position 1200
     * with volume 0.5 to 1.0 prints VolumeChangedEvent{currentPositionMs=1200, volumeBegin=0.5,
     * volumeEnd=1.0} followed by the superclass text.
     */
    override fun toString(): String {
        return "VolumeChangedEvent{" +
        "currentPositionMs=" + currentPositionMs +
                ", volumeBegin=" + volumeBegin +
                ", volumeEnd=" + volumeEnd +
                '}' + super.toString()
    }
}
