/*
 * Carries the time a seek finished and names itself "seek_completed".
 */
package com.dratemex.mobile.client.android.analytics.events.player

class SeekCompletedEvent(
        val completedTimeMs: Long
): TelemetryEvent() {
    override fun getEventName(): String {
        return TelemetryEventType.SEEK_COMPLETED.toString()
    }
    override fun reportTo(analyticsCollector: AnalyticsCollector) {
    }

    /**
     * With completedTimeMs 3000 this gives "SeekCompletedEvent{completedTimeMs=3000 } " followed
     * by super.toString().
     */
    override fun toString(): String {
        return "SeekCompletedEvent{" +
                "completedTimeMs=" + completedTimeMs +
                " } " +
                super.toString()
    }
}
