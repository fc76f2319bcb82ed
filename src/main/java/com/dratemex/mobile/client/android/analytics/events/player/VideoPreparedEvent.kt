/*
 * Notes that the player finished preparing and carries only preparedTime. No media item is
 * attached and reportTo forwards nothing to the collector.
 */
package com.dratemex.mobile.client.android.analytics.events.player

class VideoPreparedEvent(val preparedTime: Long) : TelemetryEvent() {
    override fun reportTo(analyticsCollector: AnalyticsCollector) {
        // no op
    }

    override fun getEventName() = TelemetryEventType.VIDEO_PREPARED.toString()

    override fun toString(): String {
        return "VideoPreparedEvent{" +
                "preparedTime=" + preparedTime +
                " } " + super.toString()
    }

}
