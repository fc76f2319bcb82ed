/*
 * Describes a playback stall without any media item: the timeout in force, the play position, the
 * time since the stall began, and the event source. reportTo does nothing.
 */
package com.dratemex.mobile.client.android.analytics.events.player

class VideoStalledEvent(
    val videoTimeoutMs: Long,
    val currentPlayTimeMs: Long,
    val timeAfterStallStartMs: Long,
    val eventSourceType: EventSourceType
) : TelemetryEvent() {

    override fun reportTo(analyticsCollector: AnalyticsCollector) {
        // no op
    }

    override fun getEventName() = TelemetryEventType.VIDEO_STALLED.toString()

    /**
     * The three timings are printed, but eventSourceType is not.
     */
    override fun toString(): String {
        return "VideoStalledEvent{" +
            "videoTimeoutMs=" + videoTimeoutMs +
            ", currentPlayTimeMs=" + currentPlayTimeMs +
            ", timeAfterStallStartMs=" + timeAfterStallStartMs +
            " } " + super.toString()
    }
}
