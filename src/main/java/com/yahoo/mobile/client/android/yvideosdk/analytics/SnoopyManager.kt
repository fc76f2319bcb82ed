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
        AD_UCL("ucl")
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
