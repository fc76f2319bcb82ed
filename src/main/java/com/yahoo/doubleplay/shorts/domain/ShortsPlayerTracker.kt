package com.yahoo.doubleplay.shorts.domain

import com.quatador.mobile.analytics.Config.EventTrigger
import com.quatador.mobile.analytics.Config.EventType
import com.yahoo.doubleplay.tracking.TrackingManager

/** Logs what is seen and how long it takes on the shorts screen. */
class ShortsPlayerTracker(val analyticsLogger: TrackingManager) {
    fun logVideoView(position: Int, videoUuid: String) =
        analyticsLogger.logEvent("shorts_video_view", EventType.SCREEN_VIEW, EventTrigger.SCREEN_VIEW, buildParams(videoUuid, position, null, null))

    fun logVideoLoadTime(videoUuid: String, loadTimeMs: Long, isError: Boolean) =
        analyticsLogger.logEvent("shorts_video_load_time", EventType.STANDARD, EventTrigger.UNCATEGORIZED,
            mapOf("sec" to SECTION, "g" to videoUuid, "load_time" to loadTimeMs, "error" to isError))

    companion object {
        private const val SECTION = "shorts"

        /** The parameters of an event on the short [videoUuid] at [position], and the tapped [slk] and [elm] if any. */
        fun buildParams(videoUuid: String, position: Int, slk: String?, elm: String?): Map<String, Any?> =
            mapOf("sec" to SECTION, "g" to videoUuid, "cpos" to position) +
                listOfNotNull(slk?.let { "slk" to it }, elm?.let { "elm" to it })
    }
}
