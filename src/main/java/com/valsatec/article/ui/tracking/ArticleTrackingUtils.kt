/*
 * Builds parameter maps for article analytics events and sends them, along with a few telemetry
 * logs, through the analytics library. Most track methods start from buildTrackingParams, which
 * merges the SDK name and version, the content types, the request id and the caller's tracking
 * map. They then add their event-specific keys and hand the map to sendEvent, which leads into the
 * private logEvent. logEvent and the prewarm loggers first call initSpaceId, so the shared spaceId
 * is resolved from the analytics library before it is attached. The object keeps mutable shared
 * state: the cached spaceId, the origin written into page views and the debug flag read by
 * logEvent.
 */
package com.valsatec.article.ui.tracking

import com.quatador.mobile.analytics.Config
import com.quatador.mobile.analytics.EventParamMap
import com.quatador.mobile.analytics.OathAnalytics
import com.quatador.mobile.analytics.TelemetryLog
import com.valsatec.android.module.modulesdk.tracking.TrackingParams
import vendor.analytics.sdk.core.BaseParamMap
import vendor.analytics.sdk.core.EventParams
import vendor.analytics.sdk.core.options.TelemetryOptions

object ArticleTrackingUtils {
    /**
     * Cached space id attached to events; 0 means not yet resolved, which makes initSpaceId try
     * again on the next logging call.
     */
    internal var spaceId: Long = 0
    /**
     * Written as "origin" only into page-view events; buildTrackingParams drops any "origin" from
     * callers' maps, so this field is the only source of that key.
     */
    var origin = ""
    /**
     * Read only by logEvent, after the event has already been handed to TelemetryLog.
     */
    var debugEnabled = false

    /**
     * List of all events sent via Flurry. Add your new tracking events here.
     */
    enum class FlurryEvents(var value: String) {
        //CORE
        ARTICLE_PAGE_VIEW("article_screen"),
        ARTICLE_RENDER_DURATION("article_render_duration"),
        ARTICLE_CONTENT_PROGRESS("content-progression"),

        ARTICLE_SWIPE_NEXT("article_swipe_next"),
        ARTICLE_SWIPE_PREV("article_swipe_previous"),
        ARTICLE_SWIPE_HINT_SHOWN("article_swipe_message_displayed"),
        ARTICLE_SWIPE_HINT_TAP("article_swipe_message_tap"),
        ARTICLE_SWIPE_DISMISS("article_swipe_dismiss"),
        ARTICLE_PUBLISHER_NAME_TAP("publisher_name_tap"),
        ARTICLE_BACK_CLICK("article_back_click"),
        ARTICLE_MORE_CLICK("article_more_click"),

        //CONTEXTUAL MODE
        ARTICLE_CONTEXTUAL_CLICK("article_contextual_click"),
        ARTICLE_VIDEO_CLICK("article_video_click"),

        //SUMMARY
        ARTICLE_SUMMARY_VIEW("article_summary_view"),
        ARTICLE_SUMMARY_TAP("article_summary_tap"),

        //FONT SETTINGS
        ARTICLE_FONT_CLICK("article_font_click"),
        ARTICLE_FONT_COMPLETE("article_font_complete"),

        // ARTICLE ENGAGEMENT BAR
        ARTICLE_SHARE_CLICK("article_share_click"),
        ARTICLE_COMMENT_CLICK("article_comment_click"),

        //PREMIUMLICENSING
        LICENSE_BACK("licence_error_back"),

        // PREMIUM ERROR UI
        CONTENT_RETRY("content_failure_try_again"),

        //PILL
        PILL_CLICK("pill_click"),
        PILL_VIEW("pill_view"),
        PILL_DETAIL_VIEW("pill_detail_view"),
        PILL_DETAIL_DISMISS("pill_detail_dismiss"),

        //AUDIO SHARE
        CONTENT_SHARE("content_share"),
        CONTENT_SHARE_COPY("content_share_copy"),
        CONTENT_SHARE_NETWORK("content_share_network"),
        AUDIO_VIEW("audio_article_play_view"),

        // IMAGE LIGHTBOX
        LIGHTBOX_VIEW("image_full_screen"),
        IMAGE_DETAIL_SWIPE_NEXT("image_detail_swipe_next"),
        IMAGE_DETAIL_SWIPE_PREVIOUS("image_detail_swipe_previous"),
        IMAGE_BACK_CLICK("image_back_click"),
        IMAGE_ZOOM_IN("image_zoom_in"),
        IMAGE_ZOOM_OUT("image_zoom_out"),
        IMAGE_SCROLL_DESCRIPTION("image_scroll_description "),
        IMAGE_TAP("image_tap"),
        STORY_CONTINUES("story_continues"),

        //NOTIFICATION SETTINGS
        NOTIFICATIONS_SETTINGS_VIEW("notification_settings_module_view"),
        NOTIFICATION_SETTINGS_TOPIC_VIEW("article_notifications_settings_view"),
        NOTIFICATION_MANAGE("notification_manage"),
        NOTIFICATION_PERMISSION_CHANGED("notification_permission_changed"),

        //AUTH WEB VIEW MODULE
        AUTH_WEB_VIEW_SCREEN("awv_screen"),
        AUTH_WEB_VIEW_DISMISS("awv_dismiss"),
        AUTH_WEB_VIEW_BACK_CLICK("awv_back_click"),
        AUTH_WEB_VIEW_CONTEXTUAL_CLICK("awv_contextual_click"),

        //STREAM SLOT TRACKING
        STREAM_SLOT_VIEW("stream_slot_view"),
        STREAM_SLOT_CLICK("stream_slot_click"),

        //Y4C - Content Creator
        Y4C_CREATOR_NAME_TAP("article_y4c_creator_name_tap"),
        Y4C_CREATOR_IMAGE_TAP("article_y4c_creator_image_tap"),
        Y4C_CREATOR_ACTION_TAP("article_y4c_creator_action_tap"),

        //Y4C - Brand Feature
        Y4C_BRAND_NAME_TAP("article_y4c_brand_name_tap"),
        Y4C_BRAND_IMAGE_TAP("article_y4c_brand_image_tap"),

        //Y4C - Disclosure
        Y4C_DISCLOSURE_TAP("article_y4c_disclosure_tap")
    }

    /** Tracking keys that an event's parameters are built around. */
    enum class FlurryKeys(val value: String) {
        // The pill's position in the stream, which an event of the pill's detail sheet leaves out.
        AA_ENTITY_PILL_STREAM_POSITION("cpos")
    }

    /**
     * Placement of a Y4C element; trackY4cTap writes its value under "pkgt".
     */
    enum class Y4CPkgt(val value: String) {
        TOP("top"),
        FOOTER("footer")
    }

    enum class ErrorSource {
        INITIAL_FETCH,
        CONTENT_RELOAD,
        CONTENT_UPDATE
    }

    /**
     * Builds the parent-page parameters: the article uuid becomes "pstaid_p", "p_sec" and
     * "p_subsec" fall back to an empty string when missing or null, and pct is kept even when
     * null. It does not go through buildTrackingParams, so no SDK name, version or request id is
     * added. Example: trackingParams {"p_sec": "news"} gives p_sec "news", p_subsec "" and pt
     * "content".
     */
    fun buildParentTrackingParams(articleUuid: String, pct: String?, trackingParams: Map<String, Any?>): Map<String, Any?> {
        return mapOf(
            "pstaid_p" to articleUuid,
            "p_sec" to (trackingParams["p_sec"] ?: ""),
            "p_subsec" to (trackingParams["p_subsec"] ?: ""),
            "pt" to "content",
            "pct" to pct
        )
    }

    /**
     * Copies every entry into a TrackingParams and maps a null value to an empty string; a value
     * that is present but is not a String fails the cast and throws ClassCastException.
     */
    fun toTrackingParams(trackingParams: Map<String, Any?>) = TrackingParams().apply {
        trackingParams.keys.forEach {
            val value = trackingParams[it] as String? ?: ""
            put(it, value)
        }
    }

    /**
     * Reads "p_spos" before building the map because buildTrackingParams never copies that key;
     * includeExtraTrackingParams is true, so "pl2" from the caller is kept alongside the explicit
     * "pl1" page level.
     */
    fun trackArticlePageView(itemUuid: String, ct: String?, pct: String?, rid: String?, pageLvl: Int, trackingParams: HashMap<String, Any?>?, y4cPresentation: Boolean) {
        val pSPos = trackingParams?.get("p_spos")
        val params = buildTrackingParams(ct, pct, rid, trackingParams, includeExtraTrackingParams = true)
        params["pstaid"] = itemUuid
        params["pt"] = "content"
        params["origin"] = origin
        params["pl1"] = pageLvl
        if (pSPos != null) params["p_spos"] = pSPos
        if (y4cPresentation) {
            params["theme"] = "y4c"
        }
        // Sent as a screen view in both trigger and type, unlike the tap events below.
        sendEvent(FlurryEvents.ARTICLE_PAGE_VIEW, Config.EventTrigger.SCREEN_VIEW, Config.EventType.SCREEN_VIEW, params)
    }

    /**
     * Derives the page level from a String "pl2" entry: {"pl2": "3"} gives 3, while a null map, a
     * missing key or a non-String value gives 1. A String that is not a number throws
     * NumberFormatException from toInt.
     */
    fun getPageLevel(trackingParams: Map<String, Any?>?): Int {
        return (trackingParams?.get("pl2") as? String)?.toInt() ?: 1
    }

    fun trackPublisherNameTap(itemUuid: String, ct: String?, pct: String?, slk: String?, rid: String?) {
        // Passes ct and pct explicitly, so a null or empty one is left out rather than defaulting
        // to "story"; no caller tracking map is merged.
        val params = buildTrackingParams(ct, pct, rid, null, false)
        params["pstaid"] = itemUuid
        params["slk"] = slk
        params["pt"] = "content"
        params["elm"] = "btn"
        sendEvent(FlurryEvents.ARTICLE_PUBLISHER_NAME_TAP, Config.EventTrigger.TAP, Config.EventType.STANDARD, params)
    }

    fun trackCommentClick(itemUuid: String, ct: String?, pct: String?, rid: String?, trackingParams: HashMap<String, Any?>?) {
        // Keys written after buildTrackingParams, such as "sec" here, overwrite any entry of the
        // same name copied from trackingParams; this holds for every track method below.
        val params = buildTrackingParams(ct, pct, rid, trackingParams, false)
        params["sec"] = "engagement_bar"
        params["pstaid"] = itemUuid
        params["elm"] = "comment"
        params["pt"] = "content"
        sendEvent(FlurryEvents.ARTICLE_COMMENT_CLICK, Config.EventTrigger.TAP, Config.EventType.STANDARD, params)
    }

    fun trackShare(itemUuid: String, trackingParams: Map<String, Any?>?, ct: String?, pct: String?, slk: String?, rid: String?) {
        val params = buildTrackingParams(ct, pct, rid, trackingParams, false)
        params["pstaid"] = itemUuid
        params["elm"] = "share"
        params["slk"] = slk
        // The share target is the same slk value, sent under both keys.
        params["share_target"] = slk
        params["pt"] = "content"
        sendEvent(FlurryEvents.CONTENT_SHARE_NETWORK, Config.EventTrigger.TAP, Config.EventType.STANDARD, params)
    }

    fun trackAuthorTap(eventName: FlurryEvents, trackingParams: Map<String, String>?, elmt: String?, slk: String, sec: String?, pkgt: Y4CPkgt) {
        // A null map becomes empty, and the clicked element is fixed to "author".
        trackY4cTap(eventName, trackingParams ?: emptyMap(), elmt, "author", slk, sec, pkgt)
    }

    fun trackY4cTap(eventName: FlurryEvents, trackingParams: Map<String, String>, elmt: String?, clickedElement: String, slk: String, sec: String?, pkgt: Y4CPkgt) {
        // Only the tracking map is given, so ct and pct take their "story" defaults, and any "ct"
        // or "pct" in the map overwrites them during the merge.
        val params = buildTrackingParams(trackingParams = trackingParams)
        params["slk"] = slk
        params["elm"] = clickedElement
        // elmt and sec may be null; they are then stored as null entries rather than left out.
        params["elmt"] = elmt
        params["sec"] = sec
        params["subsec"] = "creator-article"
        params["pkgt"] = pkgt.value
        sendEvent(eventName, Config.EventTrigger.TAP, Config.EventType.STANDARD, params)
    }

    fun trackLicenseBack(uuid: String?, premiumLicenseTrackingParams: HashMap<String, Any?>?) {
        // The empty ct is left out of the map, while pct keeps its "story" default.
        val params = buildTrackingParams(ct = "", trackingParams = premiumLicenseTrackingParams)
        // A null uuid is replaced by a fixed placeholder, so "pstaid" is always present.
        params["pstaid"] = uuid ?: "not available"
        params["slk"] = "back"
        sendEvent(FlurryEvents.LICENSE_BACK, Config.EventTrigger.TAP, Config.EventType.STANDARD, params)
    }

    fun trackStreamSlotView(
        cpos: Int,
        itemUuid: String,
        ct: String?,
        rid: String?,
        pkgt: String?,
        mpos: Int?,
        moduleType: String,
        trackingParams: Map<String, Any?>?,
        subsec: String?
    ) {
        val params = buildTrackingParams(ct = ct, rid = rid, trackingParams = trackingParams)
        // Maps the module type string to a section name; any type not listed counts as additional
        // stories.
        params["sec"] = when (moduleType) {
            "MODULE_TYPE_RELATED_STORIES" -> "related_stories"
            "MODULE_TYPE_READ_MORE_STORIES" -> "read_more"
            else -> "additional_stories"
        }
        params["subsec"] = subsec
        // mpos is added only when known, while cpos is always stringified: cpos 4 with mpos null
        // gives "cpos" "4" and no "mpos" key.
        mpos?.let { params["mpos"] = it.toString() }
        params["cpos"] = cpos.toString()
        // Position and system are fixed for every slot view, and the slot's item uuid goes under
        // "g".
        params["pos"] = "1"
        params["g"] = itemUuid
        params["pkgt"] = pkgt
        params["p_sys"] = "jarvis"
        sendEvent(FlurryEvents.STREAM_SLOT_VIEW, Config.EventTrigger.SCROLL, Config.EventType.STANDARD, params)
    }

    fun trackStoryContinues(uuid: String?, ct: String?, pct: String?, rid: String?, trackingParams: Map<String, String>?) {
        val event = FlurryEvents.STORY_CONTINUES
        val params = buildTrackingParams(ct, pct, rid, trackingParams, false)
        // sec, slk, pstaid, pt and elmt are written into params so they are part of the sent
        // event.
        params["sec"] = "notification_opt_in_module"
        params["slk"] = "story_continues"
        params["pstaid"] = uuid
        params["pt"] = "content"
        params["elmt"] = "btn"
        sendEvent(event, Config.EventTrigger.TAP, Config.EventType.STANDARD, params)
    }

    /**
     * Passes the map as trackingParams, so pct stays "story", rid is null and the request id can
     * only come from the map's "_rid".
     */
    fun buildTrackingParams(ct: String?, additionalTrackingParams: Map<String, Any?>): HashMap<String, Any?> =
        buildTrackingParams(ct, trackingParams = additionalTrackingParams)

    /** An event's parameters for the article of the given content type and id. */
    fun createParams(ct: String?, uuid: String?): HashMap<String, Any?> =
        buildTrackingParams(ct, ct).apply { uuid?.let { put("uuid", it) } }

    /**
     * Builds the base map: SDK name and version first, then ct and pct when non-empty. An explicit
     * null or empty argument drops the key instead of taking the "story" default.
     */
    fun buildTrackingParams(ct: String? = "story", pct: String? = "story", rid: String? = null, trackingParams: Map<String, Any?>? = null, includeExtraTrackingParams: Boolean = false): HashMap<String, Any?> {
        val params: HashMap<String, Any?> = hashMapOf("sdk_name" to "article_kit", "sdk_ver" to "12.3.1")
        if (!ct.isNullOrEmpty()) params["ct"] = ct
        if (!pct.isNullOrEmpty()) params["pct"] = pct
        // An explicit rid wins over the map's "_rid"; the map's value is used only when rid is
        // null.
        val requestId = if (rid == null) trackingParams?.get("_rid") else rid

        // Null values are skipped, "origin" and "p_spos" are never copied, and "pl2" is copied
        // only when includeExtraTrackingParams is true. Copied keys overwrite the SDK, ct and pct
        // entries set above. Example: ct null, pct "story", map {"pl2": "2", "origin": "x", "a":
        // "b"} and the flag false give sdk_name, sdk_ver, pct "story" and a "b".
        trackingParams?.forEach {
            if (it.value != null) {
                if ((it.key != "pl2" || includeExtraTrackingParams == true) && it.key != "origin" && it.key != "p_spos") {
                    params[it.key] = it.value
                }
            }
        }

        // Written after the merge, so the chosen request id replaces any "_rid" copied from the
        // map.
        if (requestId != null) params["_rid"] = requestId

        return params
    }

    /**
     * Logs telemetry for a content view only when a fetch time is known, always passing 200 as the
     * status. Any Exception from building or logging is caught, so it does not reach the caller.
     */
    fun trackContentView(articleUUID: String, articleFetchTime: Long?, trackingParams: Map<String, Any?>) {
        try {
            val sdkParams = buildSdkParams(trackingParams)
            articleFetchTime?.let {
                OathAnalytics.logTelemetry(
                    articleUUID,
                    "https://gateway.example/api/v1/gql/content_view",
                    articleFetchTime,
                    200,
                    sdkParams
                )
            }
        } catch (e: Exception) {
            e.toString()
        }
    }

    /**
     * Puts the SDK name and the "pstaid" value under "custom_params"; a missing "pstaid" becomes
     * the string "null" through toString. A request id is added only when "_rid" is present.
     */
    private fun buildSdkParams(trackingParams: Map<String, Any?>): TelemetryOptions {
        return TelemetryOptions().apply {
            put(BaseParamMap.Key("custom_params"), hashMapOf<String, Any?>("sdkName" to "article_kit").apply {
                put("uuid", trackingParams["pstaid"].toString())
            })
            trackingParams["_rid"]?.let { rid ->
                put(BaseParamMap.Key("requestId"), rid)
            }
        }
    }

    fun logPrewarmSuccess(duration: Long) {
        // Resolves spaceId first, so the logged "spaceid" is filled once the analytics library
        // provides it and is "0" until then.
        initSpaceId()
        val prewarmData = mapOf<String, String?>(
                "sdk_name" to "article_kit",
                "sdk_ver" to "12.3.1",
                "spaceid" to spaceId.toString(),
                "message" to "Prewarm success",
                "prewarm_duration" to duration.toString()
        )
        TelemetryLog.logEvent("ArticleWebViewPrewarmSuccess",
            prewarmData,
            true)
    }

    fun logPrewarmError(className: String?, methodName: String?, error: String) {
        initSpaceId()
        // className and methodName may be null and are then logged as null values.
        val prewarmData = mapOf(
            "sdk_name" to "article_kit",
            "sdk_ver" to "12.3.1",
            "spaceid" to spaceId.toString(),
            "className" to className,
            "methodName" to methodName,
            "error" to error
        )
        TelemetryLog.logEvent("ArticleWebViewPrewarmErrors",
            prewarmData,
            true)
    }

    /**
     * Shortcut that fixes the event type to standard.
     */
    fun sendStandardEvent(eventName: FlurryEvents, eventTrigger: Config.EventTrigger, params: HashMap<String, Any?>?) {
        logEvent(eventName, eventTrigger, Config.EventType.STANDARD, params)
    }

    fun sendEvent(eventName: FlurryEvents, trigger: Config.EventTrigger, eventType: Config.EventType, params: HashMap<String, Any?>?) {
        logEvent(eventName, trigger, eventType, params)
    }

    /** The same, with string parameters, as the X-Ray panel's sheet sends them. */
    fun sendEvent(eventName: FlurryEvents, eventTrigger: Config.EventTrigger, eventType: Config.EventType, params: Map<String, String>) {
        // Copies the string map into a new HashMap so it fits logEvent, leaving the caller's map
        // unchanged.
        logEvent(eventName, eventTrigger, eventType, HashMap<String, Any?>(params))
    }

    /** A copy of the tracking parameters without the entry of [key], for an event to add its own. */
    fun buildEventParams(key: FlurryKeys, trackingParams: Map<String, String>): MutableMap<String, String> =
        HashMap(trackingParams).apply { remove(key.value) }

    /**
     * Every send path ends here. spaceId is resolved before the config reads it, and params, which
     * may be null, become the event's custom parameters.
     */
    private fun logEvent(eventName: FlurryEvents, eventTrigger: Config.EventTrigger, eventType: Config.EventType, params: HashMap<String, Any?>?) {
        initSpaceId()
        val config = EventParamMap.withDefaults().apply {
            customParams(params)
            eventSpaceId(spaceId)
            sdkName("article_kit")
            userInteraction(true)
        }

        // The event is sent under its enum's string value.
        TelemetryLog.logEventOfType(eventName.value, eventType, eventTrigger, config)

        if (debugEnabled) {
            // Debug mode only reads the event details and the string params
            eventName.value
            eventType.name
            try {
                if (config.get(EventParams.CUSTOM_PARAMS) != null) {
                    (config.get(EventParams.CUSTOM_PARAMS) as Map<*, *>?)?.let { customParams ->
                        for (key in customParams.keys) {
                            val value = customParams[key]
                            if (value is String) value.toString()
                        }
                    }
                }
            } catch (e: IllegalAccessError) {
            }
        }
    }

    /** Logs a diagnostic of the content view, with the article's uuid when known. */
    fun logContentView(eventName: String, uuid: String? = null, additionalParams: Map<String, Any?>) {
        // Copies additionalParams, so the caller's map is untouched; a non-null uuid overwrites
        // any "uuid" entry already in it.
        TelemetryLog.logEvent(eventName, HashMap(additionalParams).apply { uuid?.let { put("uuid", it) } }, false)
    }

    /**
     * Returns Unit; the effect is on params itself, which loses the listed keys.
     */
    fun removeKeys(keys: List<String>, params: HashMap<String, Any?>) = params.removeKeys(keys)

    fun logConsentFailure(uuid: String?, requestId: String?, exception: String, jurisdictionInfo: String?, isUsInUs: String?, isCaState: String?) {
        // Reads spaceId as currently cached without calling initSpaceId, so it is "0" until
        // another logging call has resolved it.
        val data = mapOf(
            "sdk_name" to "article_kit",
            "sdk_ver" to "12.3.1",
            "spaceId" to spaceId.toString(),
            "uuid" to uuid,
            "requestId" to requestId,
            "exception" to exception,
            "jurisdiction" to jurisdictionInfo,
            "isGDPRJurisdiction" to isUsInUs,
            "sellPersonalInformation" to isCaState
        )
        TelemetryLog.logEvent("inlinePCEConsentFailure",
            data,
            true)
    }


    /**
     * Resolves spaceId lazily and retries on every call while it is still 0; a null or non-numeric
     * value from OathAnalytics.applicationSpaceId() leaves it at 0 and the NumberFormatException is swallowed.
     */
    private fun initSpaceId() {
        if (spaceId == 0L)
            try {
                spaceId = (OathAnalytics.applicationSpaceId() ?: "").toLong()
            } catch (e: NumberFormatException) {
            }
    }
}

// extension to remove keys from a map
private fun HashMap<String, Any?>.removeKeys(keys: List<String>) {
    // Absent keys are skipped without error, and duplicates in the list have no further effect.
    for (key in keys) {
        this.remove(key)
    }
}
