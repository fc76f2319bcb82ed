/*
 * Collects the details of one video API call in mutable properties that are set after
 * construction, then hands itself to the collector's onVideoApi. It passes no break item to
 * TelemetryEventWithMediaItem.
 */
package com.dratemex.mobile.client.android.analytics.events.player

import com.dratemex.mobile.client.android.mediaitemprovider.data.MediaItem

class VideoApiEvent(mediaItem: MediaItem<*, *, *, *, *, *>?) : TelemetryEventWithMediaItem(mediaItem, null) {
    var videoSource = "sapi"
    var mediaId: String? = null
    var rawString: String? = null
    var timestampMs: Long = 0

    /** True once the API call answered, which is when it has a status code. */
    val responseReceived: Boolean get() = statusCode != 0
    /**
     * Zero means no response has arrived yet, and responseReceived relies on this default.
     */
    var statusCode = 0
    var requestUrl: String? = null
    var cdnHost: String? = null
    var cdnName: String? = null
    var isCached = false
    var playerName: String? = null
    override fun reportTo(analyticsCollector: AnalyticsCollector) {
        analyticsCollector.onVideoApi(this)
    }

    override fun getEventName(): String {
        return TelemetryEventType.VIDEO_API.toString()
    }
}
