/*
 * Marks the start of pop-out mode with no data; its name, "popout_begin", is flagged as sendable
 * while an ad plays.
 */
package com.dratemex.mobile.client.android.analytics.events.player

class PopoutBeginEvent : TelemetryEvent() {
    override fun getEventName(): String {
        return TelemetryEventType.POPOUT_BEGIN.toString()
    }


    override fun reportTo(analyticsCollector: AnalyticsCollector) {
    }

    /**
     * Gives an empty-brace prefix followed by the parent's text.
     */
    override fun toString(): String {
        return "PopoutBeginEvent{} " + super.toString()
    }
}
