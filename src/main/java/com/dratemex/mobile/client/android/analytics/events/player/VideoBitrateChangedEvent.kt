/*
 * Reports a bitrate switch from a previous value to a current one directly to the collector's
 * onVideoBitRateChanged, and carries no media item.
 */
package com.dratemex.mobile.client.android.analytics.events.player

class VideoBitrateChangedEvent(val previousBitrateBps: Long, val currentBitrateBps: Long) : TelemetryEvent() {
    override fun reportTo(analyticsCollector: AnalyticsCollector) {
        analyticsCollector.onVideoBitRateChanged(this)
    }

    override fun getEventName(): String {
        return TelemetryEventType.VIDEO_BIT_RATE_CHANGED.toString()
    }

    override fun toString(): String {
        // Both bitrates come first, and the parent's text follows after the closing brace.
        return "VideoBitrateChangedEvent{" +
                "previousBitrateBps=" + previousBitrateBps +
                ", currentBitrateBps=" + currentBitrateBps +
                " } " + super.toString()
    }
}
