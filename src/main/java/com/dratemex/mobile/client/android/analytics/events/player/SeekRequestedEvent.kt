/*
 * Records a seek request under the name "seek_requested". It keeps the position before the seek
 * and the requested target.
 */
package com.dratemex.mobile.client.android.analytics.events.player

class SeekRequestedEvent(
        val currentPosition: Long,
        val seekToPosition: Long
): TelemetryEvent() {
    override fun getEventName(): String {
        return TelemetryEventType.SEEK_REQUESTED.toString()
    }
    override fun reportTo(analyticsCollector: AnalyticsCollector) {
    }

    /**
     * Lists both positions in order; 1000 and 5000 give "SeekRequestedEvent{currentPosition=1000,
     * seekToPosition=5000 } " plus the parent's text.
     */
    override fun toString(): String {
        return "SeekRequestedEvent{" +
                "currentPosition=" + currentPosition +
                ", seekToPosition=" + seekToPosition +
                " } " +
                super.toString()
    }
}
