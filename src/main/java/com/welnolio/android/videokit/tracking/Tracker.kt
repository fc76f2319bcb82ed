/*
 * Sends VideoKit analytics events. Each Event constant carries the wire name that track passes to
 * TelemetryLog.logEventOfType, along with a caller-chosen type, trigger and extra parameters.
 * track needs a numeric space id first. Without one it reports a handled exception and drops the
 * event, so telemetry must be set up before any call.
 */
package com.welnolio.android.videokit.tracking

import androidx.constraintlayout.core.state.b
import com.quatador.mobile.analytics.Config
import com.quatador.mobile.analytics.h
import com.quatador.mobile.analytics.TelemetryLog
import com.yahoo.mobile.client.share.crashmanager.YCrashManager

internal object Tracker {
    /**
     * Only eventName reaches the log call. Renaming a constant leaves analytics unchanged, while
     * editing its string changes what is recorded.
     */
    enum class Event(val eventName: String) {
        VIDEOKIT_VIDEO_PLAYER_PREVIOUS("video_player_previous"),
        VIDEOKIT_VIDEO_PLAYER_NEXT("video_player_next"),
        VIDEOKIT_SUMMARY_TAP("video_summary_tap"),
        VIDEOKIT_AUTOPLAY_TAP("video_autoplay_tap"),
        VIDEOKIT_CONTENT_SHARE("content_share"),
        VIDEOKIT_CONTENT_PROGRESSION("content_progression"),
        VIDEOKIT_PLAYER_FULL("video_player_full"),
        VIDEOKIT_PLAYER_DOCK_MINIMIZED("video_player_dock_minimized"),
        VIDEOKIT_PLAYER_DOCK_MINIMIZED_PLAY_PAUSE("video_player_minimized_play"),
        VIDEOKIT_PLAYER_DOCK_EXPAND_COLLAPSE("video_player_minimized_expand"),
        VIDEOKIT_CONTENT_SHARE_COPY("content_share_copy"),
        VIDEOKIT_CONTENT_SHARE_NETWORK("content_share_network"),
        VIDEOKIT_VIDEO_SCREEN("video_screen"),
        VIDEOKIT_SWIPE_DISMISS("video_swipe_dismiss"),
        VIDEOKIT_BACK_DISMISS("video_back_dismiss"),
        VIDEOKIT_SCREEN_DWELL("video_screen_dwell"),
        VIDEOKIT_PLAYER_FULL_SCREEN("video_player_fullscreen"),
        VIDEOKIT_STREAM_SLOT_VIEW("stream_slot_view"),
        VIDEOKIT_STREAM_SLOT_CLICK("stream_slot_click"),
        VIDEOKIT_PIP_TAP("video_pip_tap"),
        VIDEOKIT_PIP_PREV_TAP("video_pip_previous"),
        VIDEOKIT_PIP_NEXT_TAP("video_pip_next"),
        VIDEOKIT_PIP_PLAY_PAUSE_TAP("video_pip_pause"),
        VIDEOKIT_VIDEO_LOAD_FAILURE("video_load_failure")
    }

    fun track(
        event: Event,
        eventType: Config.EventType = Config.EventType.STANDARD,
        eventTrigger: Config.EventTrigger = Config.EventTrigger.UNCATEGORIZED,
        params: Map<String, Any> = emptyMap()
    ) {
        // toLongOrNull gives null both when nothing comes back and when the value is not a whole
        // number in Long range, e.g. "12a". Both cases take the early return below.
        val spaceId = TelemetryLog.a()?.toLongOrNull()
        if (spaceId == null) {
            YCrashManager.logHandledException(Exception("Application space id must not be null! Did you forgot to initialize OathAnalytics?"))
            return
        }
        val paramMap = b.b("sdk_name", "videokit-android", "sdk_ver", "4.0.0")
        // Caller params are added after the fixed sdk_name and sdk_ver entries, so the caller's
        // extra keys ride along with every event.
        paramMap.putAll(params)

        val eventBuilder = h.a.a()
        eventBuilder.c(paramMap)
        eventBuilder.f("videokit-android")
        eventBuilder.d(spaceId)

        // The type and trigger pass through unchanged and default to STANDARD and UNCATEGORIZED.
        TelemetryLog.logEventOfType(event.eventName, eventType, eventTrigger, eventBuilder)
    }
}
