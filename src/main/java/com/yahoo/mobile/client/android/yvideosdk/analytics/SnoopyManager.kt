package com.yahoo.mobile.client.android.yvideosdk.analytics

import com.yahoo.mobile.client.android.VideoAnalyticsConfig

/**
 * Written gap: the video SDK's Snoopy analytics manager. Its events go out as direct analytics
 * logs through [dispatcher] to the host that the dispatcher's [VideoAnalyticsConfig] names, each
 * parameter under its [Params] key.
 */
class SnoopyManager(
    val dispatcher: AnalyticsEventDispatcher,
    /** Where BATS events are posted for dispatch (exoplayer2.audio.d's outputToBats). */
    val handler: android.os.Handler = android.os.Handler(android.os.Looper.getMainLooper()),
) {

    /** The event parameters, each sent under its [key]. */
    enum class Params(val key: String) {
        VIDEO_ID("vid"),
        EVENT_TAG_KEY("evt_tag"),
        SITE("site")
    }

    /** Logs a warning: [params], the [warningCode] and its [reason], not caused by a user action. */
    fun logWarning(params: Map<Params, String>, warningCode: String, reason: String) {
        val customParams = LinkedHashMap<String, String>()
        params.forEach { (param, value) -> customParams[param.key] = value }
        customParams["warning_code"] = warningCode
        customParams["reason"] = reason
        val hostName = (dispatcher.config as VideoAnalyticsConfig).hostName
        AnalyticsEventDispatcher.sendDirectLog(
            dispatcher,
            OathAnalyticsLogDirectPayload("video_warning", hostName, false, customParams)
        )
    }
}
