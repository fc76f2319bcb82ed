package com.yahoo.mobile.client.android.yvideosdk.analytics

import com.facebook.imagepipeline.cache.h
import com.yahoo.mobile.client.android.VideoAnalyticsConfig
import java.util.EnumMap

/**
 * The video SDK's Snoopy analytics manager. Its events go out as direct analytics
 * logs through [dispatcher] to the host that the dispatcher's [VideoAnalyticsConfig] names, each
 * parameter under its [Params] key.
 */
class SnoopyManager(
    val dispatcher: AnalyticsEventDispatcher,
    /** Where BATS events are posted for dispatch (exoplayer2.audio.d's outputToBats). */
    val handler: android.os.Handler = android.os.Handler(android.os.Looper.getMainLooper()),
) {

    /** The SDK's telemetry manager builds its own dispatcher from the analytics [config]. */
    constructor(config: VideoAnalyticsConfig, handler: android.os.Handler) :
        this(AnalyticsEventDispatcher(config), handler)

    /** The event parameters, each sent under its [key]. */
    enum class Params(@JvmField val key: String) {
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
        PA_ID("pa_id"),
        // The ads telemetry manager's common and ad start parameters.
        CLOSED_CAPTION_AVAILABLE("ccap"),
        PLAYER_TYPE("ptype"),
        PLAYER_VERSION("pver"),
        PLAYER_RENDERER_TYPE("prtype"),
        PLAYER_LOCATION("ploc"),
        RANDOM("rand"),
        SPACE_ID("spaceid"),
        OM("om"),
        PAL("pal"),
        VIDEO_SESSION("vsid"),
        PLAYER_SESSION("psid"),
        AD_APL("apl"),
        AD_UCL("ucl"),
        // The analytics reporter's session and OM ad parameters.
        CLOSED_CAPTION_SETTING("ccs"),
        PSZ("psz"),
        AD_ID("adid"),
        AD_CREATIVE_ID("adcid"),
        AD_ORDER_ID("adoid"),
        AD_POSITION("adpos"),
        AD_VIDEO_ID("advid"),
        AD_MEDIA_TYPE("admt"),
        AD_QUARTILE("adq")
    }

    /** A set of parameter values, each under its [Params] entry, in the order they were first set. */
    class ParamBuilder private constructor(val params: LinkedHashMap<Params, String>) {
        /** Sets [param] to [value] as text; a null value removes it. */
        fun withParam(param: Params, value: Any?): ParamBuilder {
            if (value == null) params.remove(param) else params[param] = value.toString()
            return this
        }

        companion object {
            @JvmStatic
            fun newInstance(): ParamBuilder = ParamBuilder(LinkedHashMap())

            /** A builder that starts with [from]'s values; later changes to either stay apart. */
            @JvmStatic
            fun newInstance(from: ParamBuilder): ParamBuilder = ParamBuilder(LinkedHashMap(from.params))
        }
    }

    /** The analytics space id: none is configured for the SDK, so 0. */
    fun getSpaceId(): Long = 0L

    /** The provider config whose OM and PAL values the ads telemetry sends. */
    fun getSapiMediaItemProviderConfig(): com.dratemex.mobile.client.android.sapiMediaItemProvider.config.SapiMediaItemProviderConfig =
        com.dratemex.mobile.client.android.sapiMediaItemProvider.config.SapiMediaItemProviderConfig.instance

    /** Logs an ad break beacon under the [event]'s name with the [paramBuilder]'s values. */
    fun logAdBreakBeaconEvent(
        event: com.dratemex.mobile.client.android.analytics.events.player.AdBreakEvent,
        paramBuilder: ParamBuilder,
        userInteraction: Boolean,
    ) {
        logEvent(event.getEventName(), paramBuilder.params, emptyMap(), userInteraction)
    }

    /** Logs a warning with the [paramBuilder]'s values, the [warningCode] and its [reason]. */
    fun logWarn(paramBuilder: ParamBuilder, warningCode: String, reason: String?) {
        logWarning(paramBuilder.params, warningCode, reason ?: "")
    }

    /** Logs a warning with the parameter set's values, the [warningCode] and its [reason]. */
    fun logWarn(params: h, warningCode: String, reason: String?) {
        logEvent("video_warning", params, mapOf("warning_code" to warningCode, "reason" to (reason ?: "")))
    }

    /** Logs a volume change from [volumeBegin] to [volumeEnd] at [positionSecs]. */
    fun logVolumeChanged(params: h, volumeBegin: String, volumeEnd: String, positionSecs: Int) {
        logEvent("video_volume_changed", params, mapOf("vol_b" to volumeBegin, "vol_e" to volumeEnd, "pos" to positionSecs.toString()))
    }

    /** Logs a stall of [stallDurationMs] at [positionMs], after [playTimeSecs] of play. */
    fun logStall(params: h, stallDurationMs: Long, positionMs: Long, playTimeSecs: Long) {
        logEvent("video_stalled", params, mapOf("stall_dur" to stallDurationMs.toString(), "pos" to positionMs.toString(), "play_time" to playTimeSecs.toString()))
    }

    /** Logs a video left before its end: the [reason] code, where, how much of it played and for how long. */
    fun logIncomplete(params: h, reason: Int, playheadSecs: Int, percentPlayed: Int, playTimeSecs: Long, sessionSecs: Long) {
        logEvent("video_incomplete", params, mapOf(
            "reason" to reason.toString(), "pos" to playheadSecs.toString(), "pct" to percentPlayed.toString(),
            "play_time" to playTimeSecs.toString(), "session_dur" to sessionSecs.toString()))
    }

    /** Logs a video error: its code and message where known, the playhead and the time of the error (s). */
    fun logError(params: h, errorCode: String?, errorMessage: String?, playheadSecs: Long, errorTimeSecs: Long) {
        logEvent("video_error", params, mapOf(
            "error_code" to (errorCode ?: ""), "error_msg" to (errorMessage ?: ""),
            "pos" to playheadSecs.toString(), "error_time" to errorTimeSecs.toString()))
    }

    /** Logs [eventName], not caused by a user action, with the parameter set's values and custom ones, then [custom]. */
    @Suppress("UNCHECKED_CAST")
    private fun logEvent(eventName: String, params: h, custom: Map<String, String>) {
        val values = LinkedHashMap<Params, String>()
        (params.a_6 as EnumMap<Params, Any?>).forEach { (param, value) -> if (value != null) values[param] = value.toString() }
        val customValues = LinkedHashMap<String, String>()
        (params.b_4 as Map<String, Any?>?)?.forEach { (name, value) -> if (value != null) customValues[name] = value.toString() }
        customValues.putAll(custom)
        logEvent(eventName, values, customValues, false)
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
