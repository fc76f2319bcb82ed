/*
 * Marks an OM-side error with no media item, code or message attached. reportTo does nothing, and
 * toString prints fixed text in which both fields read 'null'.
 */
package com.dratemex.mobile.client.android.analytics.events.player

class VideoOMErrorEvent : TelemetryEvent() {

    override fun reportTo(analyticsCollector: AnalyticsCollector) {
        // no op
    }

    override fun getEventName() = TelemetryEventType.VIDEO_OM_ERROR.toString()

    override fun toString(): String {
        return "VideoOMErrorEvent{" +
                "errorCode='null" + '\'' +
                ", errorString='null" + '\'' +
                " } " + super.toString()
    }
}
