package com.dratemex.mobile.client.android.analytics.events.player

class BufferFinishEvent : TelemetryEvent() {
    /**
     * Determines if the buffer length was substantial enough to count.
     *
     * @return true if a session exists, no ad is playing, the session is playing
     * and its buffer length is greater than 50
     */
    val isBufferSignificant: Boolean
        get() {
            val session = videoSession
            // Counts only while content (not an ad) is playing with a buffer length over 50; a
            // missing session counts as not significant.
            return session != null && !isPlayingAd && session.isPlaying && session.bufferLength > 50
        }

    override fun reportTo(analyticsCollector: AnalyticsCollector) {
    }

    override fun getEventName(): String {
        return TelemetryEventType.BUFFER_FINISH.toString()
    }
}
