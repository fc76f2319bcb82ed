package com.dratemex.mobile.client.android.analytics.events.player

/**
 * Not tied to a media item. The error text is exposed only through the getters below.
 */
class VideoWarnEvent(
    private val errorCode: String,
    private val errorString: String,
    private val eventSourceType: EventSourceType?
) : TelemetryEvent() {

    /**
     * Left empty, so warnings never reach a collector through reportTo.
     */
    override fun reportTo(analyticsCollector: AnalyticsCollector) {
        // no op
    }

    override fun getEventName() = TelemetryEventType.VIDEO_WARN.toString()

    fun getErrorCode() = errorCode

    fun getErrorString() = errorString

    /** Where the warning came from (the content or an OM ad); null when not given. */
    fun getEventSourceType() = eventSourceType

    override fun toString(): String {
        return "VideoWarnEvent{" +
            "errorCode='" + errorCode + '\'' +
            ", errorString='" + errorString + '\'' +
            " } " + super.toString()
    }
}
