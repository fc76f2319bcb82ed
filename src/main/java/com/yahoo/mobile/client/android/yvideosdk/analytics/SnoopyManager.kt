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
        SITE("site"),
        // The video controller's default parameters.
        AUTOPLAY("auto_play"),
        EXPERIENCE_MODE("expm"),
        EXPERIENCE_NAME("expn"),
        EXPERIENCE_TYPE("expt"),
        CONTINUOUS_PLAY_COUNT("cpcount"),
        CDN("cdn"),
        VIDEO_TYPE("vtype"),
        PLAYLIST_INTR("plist_intr"),
        PLAYLIST_ALGO("plist_algo"),
        PLAYLIST_BUCKET("plist_bucket"),
        PLAYLIST_POSITION("plist_pos"),
        PLAYLIST_SEED("plist_seed"),
        PLAYLIST_CONTEXT("plist_ctx"),
        PLAYLIST_ID("plist_id"),
        RC_MODE("rcmode"),
        SND("snd"),
        R_ID("r_id"),
        PA_ID("pa_id")
    }

    /** Logs a warning: [params], the [warningCode] and its [reason], not caused by a user action. */
    fun logWarning(params: Map<Params, String>, warningCode: String, reason: String) {
        logEvent("video_warning", params, mapOf("warning_code" to warningCode, "reason" to reason), false)
    }

    /** Logs [eventName] with [params] under their keys and the [custom] ones, as a user's action or not. */
    fun logEvent(eventName: String, params: Map<Params, String>, custom: Map<String, String>, userInteraction: Boolean) {
        val customParams = LinkedHashMap<String, String>()
        params.forEach { (param, value) -> customParams[param.key] = value }
        customParams.putAll(custom)
        val hostName = (dispatcher.config as VideoAnalyticsConfig).hostName
        AnalyticsEventDispatcher.sendDirectLog(
            dispatcher,
            OathAnalyticsLogDirectPayload(eventName, hostName, userInteraction, customParams)
        )
    }
}
