/*
 * Turns AR SDK analytics events into analytics library calls once a remote config load has
 * finished. The constructor builds the config manager and registers configListener. Until that
 * listener's a or c runs, logEvent only queues closures in pendingActions, and the callback
 * replays them in order. Each logged event is filtered by the verbose flag read in c. It is then
 * given the SDK version, the content id, the session start and renamed extra params, and sent
 * through the OA5 path or the reflective OA6 path. actionMap adds timed ar_experience and
 * ar_experience_mode events on top.
 */
package com.mellabex.arsdk_oathanalytics

import android.content.Context
import android.os.SystemClock
import ar.sdk.core.analytics.AnalyticsEvent
import ar.sdk.core.analytics.AnalyticsLogger
import com.quatador.mobile.analytics.Config.EventTrigger
import com.quatador.mobile.analytics.Config.EventType
import com.quatador.mobile.analytics.OathAnalytics
import com.quatador.mobile.analytics.helper.EventParamMap
import com.yahoo.mobile.client.share.crashmanager.YCrashManager
import k.c.a.c.i
import k.e.c.d.a
import k.e.c.d.b
import k.e.c.d.c
import k.e.c.d.d

class OAMetricsAdapter(private val context: Context) : AnalyticsLogger {

    /**
     * Holds the ar_mode of the last TAB_START or TAB_END event; TAB_END uses the previous value to
     * close that mode before it starts the new one.
     */
    var arMode: String? = null
    /**
     * Wall-clock ms of the first arTriggered or arLoadingScreenDisplayed event in the current
     * session; it is null between sessions and is cleared by TAB_SESSION_END and
     * TAB_SESSION_TIMED_OUT.
     */
    var arSessionStartMs: Long? = null
    private var setupFinished = false
    /**
     * Read once from config in c; while it is false, logEvent drops events in the silentMap
     * categories listed there.
     */
    private var verboseExperienceStartLogging = false
    private val pendingActions = mutableListOf<() -> Unit>()
    private val startTimeMs = SystemClock.elapsedRealtime()
    
    /**
     * Both a and c set setupFinished before replaying the queue, so each replayed logEvent call
     * passes the setup check and logs instead of queueing itself again. Clearing the list
     * afterwards means a later callback finds nothing to replay.
     */
    private val configListener: d = object : d {
        override fun a(error: c?) {
            "YConfig error: ${error ?: "unknown error"}"
            setupFinished = true
            pendingActions.forEach { it() }
            pendingActions.clear()
        }

        override fun b() {}

        override fun c() {
            val timeTakenMs = SystemClock.elapsedRealtime() - startTimeMs
            setupFinished = true
            verboseExperienceStartLogging =
                config.e("verbose_experience_start_logging", false)
            pendingActions.forEach { it() }
            pendingActions.clear()
        }
    }

    private val configManager: b
    /**
     * Lazy, so configManager.c runs only on first use inside c, after init has assigned
     * configManager.
     */
    private val config: a by lazy {
        configManager.c("ARSDK-Android")
    }
    
    companion object

    private var useOa5Logger = false

    /**
     * configListener is declared above this block, so its initializer has already run when it is
     * passed to h.
     */
    init {
        val configBuilder = b.e(context.applicationContext)
        configBuilder.l(false)
        val versionString: String = "3.11.2 (1) #24587397"
        configBuilder.i("ARSDK-Android", versionString)
        configBuilder.h(configListener)
        configManager = configBuilder

        useOa5Logger = true
        YCrashManager.setTag("ARSDKVersion", "3.11.2")
        configManager.a(ConfigForceFetchListener())

        // Picks the direct OA5 path when the helper EventParamMap class can be loaded, otherwise
        // the reflective OA6 path; this replaces the value set above.
        useOa5Logger = hasEventParamMap()
    }

    private fun logEventOA5(eventName: String, type: EventType, trigger: EventTrigger, userInteraction: Boolean, params: Map<String, Any>) {
        val eventParamsMap = EventParamMap.withDefaults()
        eventParamsMap.put(i.d, "ar_sdk")
        // nest our custom params under customParams
        eventParamsMap.put(i.f, params)
        eventParamsMap.put(i.a, userInteraction)

        OathAnalytics.logEvent(eventName, type, trigger, eventParamsMap)
    }

    /**
     * Looks up EventParamMap outside the helper package, and OathAnalytics.logEvent, by reflection
     * on every call, so any lookup or invoke failure is thrown out of logEvent.
     * Boolean::class.java is the primitive boolean type, which matches a userInteraction(boolean)
     * setter.
     */
    private fun logEventOA6(eventName: String, type: EventType, trigger: EventTrigger, userInteraction: Boolean, params: Map<String, Any>) {
        val eventParamMapClass = Class.forName("com.quatador.mobile.analytics.EventParamMap")
        val eventParamsMap = eventParamMapClass.getDeclaredMethod("withDefaults").invoke(null)
        val setSdkName = eventParamMapClass.getMethod("sdkName", java.lang.String::class.java)
        val setCustomParams = eventParamMapClass.getMethod("customParams", java.util.Map::class.java)
        val setUserInteraction = eventParamMapClass.getMethod("userInteraction", Boolean::class.java)
        setSdkName.invoke(eventParamsMap, "ar_sdk")
        setCustomParams.invoke(eventParamsMap, params)
        setUserInteraction.invoke(eventParamsMap, userInteraction)

        val oathAnalyticsClass = Class.forName("com.quatador.mobile.analytics.OathAnalytics")
        val logEvent = oathAnalyticsClass.getMethod("logEvent", java.lang.String::class.java, EventType::class.java, EventTrigger::class.java, eventParamMapClass)
        logEvent.invoke(null, eventName, type, trigger, eventParamsMap)
    }

    /**
     * Only ClassNotFoundException is caught; other class loading errors propagate to the
     * constructor.
     */
    fun hasEventParamMap(): Boolean {
        val eventParamMapClass = try {
            Class.forName("com.quatador.mobile.analytics.helper.EventParamMap")
        } catch (e: ClassNotFoundException) {
            null
        }

        return eventParamMapClass != null
    }

    /**
     * Treats the event as user interaction.
     */
    fun logEvent(eventType: AnalyticsEvent, objUID: String?, extraParams: Map<String, Any>?) {
        logEvent(eventType, true, objUID, extraParams)
    }

    fun reportStartUpTime(timeMS: Long) {
        k.c.a.c.b1.a.a["ARSDKANDROIDInit"] = timeMS
    }

    /**
     * Filtering, enrichment and dispatch happen only once setup has finished. One event can
     * produce up to three library calls: the named event from nameMap, plus an ar_experience_mode
     * end and start from TAB_END.
     */
    override fun logEvent(
        eventType: AnalyticsEvent,
        userInteraction: Boolean,
        objUid: String?,
        extraParams: Map<String, Any>?
    ) {

        // Queue the event until the config setup has finished
        if (!setupFinished) {
            // The closure captures the arguments and calls this method again on replay, so queued
            // events keep their order and go through every step below.
            pendingActions.add { logEvent(eventType, userInteraction, objUid, extraParams) }
            return
        }

        // Example: with the flag false, an event whose silentMap entry is MOTION_UPDATE_BEGIN
        // returns here with nothing logged, and session and mode state stay untouched.
        if (!verboseExperienceStartLogging) {
            val shouldSkip = when (silentMap[eventType]) {
                ENTERED_AR, ACTION_TRIGGERED -> true
                ENTERED_FOREGROUND, MOTION_UPDATE_BEGIN, MOTION_UPDATE_END,
                MOTION_UPDATE_FAILED_NOT_TRACKING, MOTION_UPDATE_FAILED_TOO_DARK,
                MOTION_UPDATE_FAILED_TOO_MUCH_HORIZONTAL_MOTION,
                MOTION_UPDATE_FAILED_TOO_MUCH_VERTICAL_MOTION,
                SURFACE_DETECTION_BEGIN -> {
                    true
                }
                else -> false
            }

            if (shouldSkip) {
                return
            }
        }

        // Both functions share one signature, so the choice made in init applies to every call
        // below.
        val logEventMethod = if (useOa5Logger) ::logEventOA5 else ::logEventOA6

        val eventParams = mutableMapOf<String, Any>()
        eventParams["sdk_ver"] = "3.11.2"
        if (objUid != null) {
            eventParams["cid"] = objUid
        }
        // Attach ar_session triggered at the first time
        if ((eventType == AnalyticsEvent.arTriggered || eventType == AnalyticsEvent.arLoadingScreenDisplayed)
            && arSessionStartMs == null
        ) {
            // The timestamp is set before the check below, so the triggering event itself carries
            // ar_session; later triggers leave it unchanged until a session end clears it.
            arSessionStartMs = System.currentTimeMillis()
        }
        // Download, prefetch, manifest check, init and ARCore support events never carry
        // ar_session, even inside a session.
        if (arSessionStartMs != null && eventType != AnalyticsEvent.arDownloadBegin && eventType != AnalyticsEvent.arDownloadEnd && eventType != AnalyticsEvent.arDownloadCanceled && eventType != AnalyticsEvent.arAssetDownloadError && eventType != AnalyticsEvent.arNoValidExperienceDownloaded && eventType != AnalyticsEvent.arSDKStartingPrefetch && eventType != AnalyticsEvent.arSDKExperienceCheckNoExperiencesInManifest && eventType != AnalyticsEvent.arSDKExperienceCheckNoSupportedExperiences && eventType != AnalyticsEvent.arSDKInitialized && eventType != AnalyticsEvent.arCoreSupport) {
            val session = arSessionStartMs!!
            eventParams["ar_session"] = session
        }
        if (eventType == AnalyticsEvent.arCoreSupport && extraParams != null) {
            // as? gives null when version is missing or is not a String.
            YCrashManager.setTag("ARCoreVersion", extraParams["version"] as? String)
        }
        // Keys not listed pass through unchanged. obj_count and completion_score both map to
        // obj_cnt, and audio_duration and event_duration both map to evtimed, so when both are
        // present the one iterated later wins. A renamed key can also overwrite sdk_ver or cid.
        // Example: exp_id=42 is sent as expn=42.
        extraParams?.keys?.forEach {
            val paramName = when (it) {
                "ar_new_mode" -> "dest"
                "obj_count" -> "obj_cnt"
                "share_url" -> "sh_item"
                "completion_score" -> "obj_cnt"
                "exp_id" -> "expn"
                "audio_duration" -> "evtimed"
                "dev_perm" -> "perm"
                "action_entity" -> "actnData"
                "ar_plane_uuid" -> "ar_plane_uuid"
                "audio_percent_played" -> "pct"
                "dev_prev_perm" -> "prev_set"
                "asset_url" -> "tar_uri"
                "event_duration" -> "evtimed"
                "action_source" -> "src"
                "error_desc" -> "error_code"
                "dev_camera_name" -> "device_name"
                else -> it
            }
            eventParams[paramName] = extraParams.getValue(it)
        }

        // Both canceled outcomes map to canceled; an event with no statusMap entry gets no status
        // param.
        val statusString = when (statusMap[eventType]) {
            COMPLETED_PASS -> "completed"
            COMPLETED_FAIL -> "error"
            CANCELED_PASS -> "canceled"
            CANCELED_FAIL -> "canceled"
            else -> null
        }
        if (statusString != null) {
            eventParams["status"] = statusString
        }

        // An event without a nameMap entry skips this named call but can still drive the actionMap
        // steps below.
        val eventName = nameMap[eventType]
        if (eventName != null) {
            // Example: START_EVENT maps to TIMED_START, every END_EVENT_AND_START_NEW variant maps
            // only to TIMED_END here, and any unlisted or missing type becomes STANDARD.
            val eventAction = when (typeMap[eventType]) {
                START_EVENT -> EventType.TIMED_START
                END_EVENT -> EventType.TIMED_END
                END_EVENT_AND_START_NEW_TRIGGERED -> EventType.TIMED_END
                END_EVENT_AND_START_NEW_LAUNCH_READY -> EventType.TIMED_END
                START_EVENT_AND_SUBMIT_PV_IF_REQUIRED -> EventType.TIMED_START
                END_EVENT_AND_START_NEW_UNCATEGORIZED -> EventType.TIMED_END
                ANALYTICS_EVENT_AND_SUBMIT_PV -> EventType.SCREEN_VIEW
                ANALYTICS_EVENT_AND_SUBMIT_PV_IF_REQUIRED -> EventType.SCREEN_VIEW
                else -> EventType.STANDARD
            }

            // Every tap variant collapses to TAP, rotate and scale map to ZOOM, and carousel
            // swipes map to SCREEN_VIEW; anything else is UNCATEGORIZED.
            val trigger = when (triggerMap[eventType]) {
                TAP -> EventTrigger.TAP
                TAP_CAROUSEL_OBJECT -> EventTrigger.TAP
                TAP_CAROUSEL_MENU -> EventTrigger.TAP
                TAP_CTA -> EventTrigger.TAP
                TAP_CAPTURE -> EventTrigger.TAP
                TAP_SHARE -> EventTrigger.TAP
                LONG_TAP -> EventTrigger.TAP
                LONG_TAP_FINISHED -> EventTrigger.TAP
                TAP_ON_AR -> EventTrigger.TAP
                TAP_ON_OBJECT -> EventTrigger.TAP
                SWIPE_OBJECT -> EventTrigger.SWIPE
                ROTATE_OBJECT -> EventTrigger.ZOOM
                SCALE_OBJECT -> EventTrigger.ZOOM
                SWIPE_LEFT_CAROUSEL -> EventTrigger.SCREEN_VIEW
                SWIPE_RIGHT_CAROUSEL -> EventTrigger.SCREEN_VIEW
                else -> EventTrigger.UNCATEGORIZED
            }

            logEventMethod(eventName, eventAction, trigger, userInteraction, eventParams)
        }

        val type = actionMap[eventType]
        when (type) {
            // Requires an ar_mode String in the params; otherwise the cast throws after the start
            // event has already been sent.
            ActivityType.TAB_START -> {
                logEventMethod("ar_experience", EventType.TIMED_START, EventTrigger.UNCATEGORIZED, false, eventParams)
                arMode = eventParams["ar_mode"] as String
            }
            ActivityType.TAB_END -> {
                // If current mode not ended, end it
                val currentMode = arMode
                if (currentMode != null) {
                    // A copy is changed so the closing event carries the old mode while
                    // eventParams keeps the new one. Example: with arMode face and an incoming
                    // ar_mode of world, this sends an end with face and then a start with world.
                    val modeEventParams = eventParams.toMutableMap()
                    modeEventParams["ar_mode"] = currentMode
                    logEventMethod("ar_experience_mode", EventType.TIMED_END, EventTrigger.UNCATEGORIZED, false, modeEventParams)
                }
                // Start new mode
                arMode = eventParams["ar_mode"] as String
                logEventMethod("ar_experience_mode", EventType.TIMED_START, EventTrigger.UNCATEGORIZED, false, eventParams)
            }
            ActivityType.TAB_SESSION_END -> {
                logEventMethod("ar_experience", EventType.TIMED_END, EventTrigger.UNCATEGORIZED, false, eventParams)
                // Clearing the start lets the next arTriggered or arLoadingScreenDisplayed begin a
                // new session timestamp; arMode is kept.
                arSessionStartMs = null
            }
            // Bucket events reuse eventParams as they are and leave arMode unchanged.
            ActivityType.TAB_BUCKET_END -> {
                logEventMethod("ar_experience_mode", EventType.TIMED_END, EventTrigger.UNCATEGORIZED, false, eventParams)
            }
            ActivityType.TAB_BUCKET_START -> {
                logEventMethod("ar_experience_mode", EventType.TIMED_START, EventTrigger.UNCATEGORIZED, false, eventParams)
            }
            ActivityType.TAB_SESSION_TIMED_OUT -> {
                // Ends the session state without sending a timed end event.
                arSessionStartMs = null
            }
            else -> Unit
        }
    }
}
