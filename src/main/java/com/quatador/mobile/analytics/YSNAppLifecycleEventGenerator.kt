/*
 * Turns app and activity lifecycle callbacks into analytics events and sends each one to every
 * forwarding listener; app_start, app_act and app_inact also go through notifyEvent to the session
 * tracker. trackAppStart resolves the first-visit timestamp, possibly emitting app_install, then
 * emits app_start. The inner ActivityCallbacks must be registered with the Application for resumes
 * and pauses to emit app_act and app_inact. Those callbacks update launching and resumedCount,
 * which getContainerState reads. Each event carries the cached container type plus the state
 * mapped through YSNSnoopy.paramsByKey, and first-visit and first-activation data persist in
 * multi-process SharedPreferences.
 */
package com.quatador.mobile.analytics

import android.app.Activity
import android.app.Application
import android.app.UiModeManager
import android.content.Context
import android.content.Context.MODE_MULTI_PROCESS
import android.content.Intent
import android.content.res.Configuration
import android.content.res.Resources
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.PowerManager
import android.os.Process
import androidx.annotation.VisibleForTesting
import com.quatador.mobile.analytics.YSNContainer.ContainerType
import com.yahoo.uda.yi13n.impl.Yi13nImpl
import java.io.BufferedReader
import java.io.FileInputStream
import java.io.IOException
import java.io.InputStreamReader

/**
 * Construction needs a non-null context because container is built with context!!; dispatchEvent
 * hands events to listeners in list order.
 */
class YSNAppLifecycleEventGenerator(
    private val listeners: List<YI13NForwardingStore>,
    private val context: Context?,
    private val logLevel: YSNSnoopy.YSNLogLevel
) : EventStore(0) {

    /**
     * Incremented on each onActivityResumed and decremented on each onActivityPaused, so it counts
     * activities currently resumed.
     */
    private var resumedCount = 0
    private val container: YSNContainer = YSNContainer(context!!)
    /**
     * Cache filled by the first getContainerType call and reused for every later event.
     */
    private var containerType: String? = null
    /**
     * Stays true until trackAppStart compares the process name with the package name; reported as
     * appproc in app_act and app_inact.
     */
    private var appProcess = true

    enum class ContainerState(private val containerState: String) {
        FOREGROUND("foreground"), BACKGROUND("background"), LAUNCHING("launching"), UNKNOWN("unknown");

        override fun toString(): String {
            return containerState
        }
    }

    enum class LifecycleEvent(val str: String) {
        APP_START("app_start"), APP_STOP("app_stop"), APP_ACT("app_act"), APP_INACT("app_inact");

        override fun toString() = str
    }

    /**
     * Cleared on the first onActivityResumed and never set back, so until then getContainerState
     * reports launching whatever resumedCount holds.
     */
    private var launching = true
    private val processName: String?

    init {
        // Reads the process name; on a read error the characters read so far are kept
        var cmdline: StringBuilder? = null
        try {
            // cmdline holds NUL-separated arguments, so the loop stops at the first NUL or at end
            // of stream (read returns -1) and keeps only the first argument; ISO-8859-1 maps each
            // byte to exactly one char.
            BufferedReader(InputStreamReader(FileInputStream("/proc/" + Process.myPid() + "/cmdline"), "iso-8859-1")).use { cmdlineReader ->
                val stringBuilder = StringBuilder()
                // Assigned before the loop so that, if read throws, the characters appended so far
                // still reach processName.
                cmdline = stringBuilder
                while (true) {
                    val c = cmdlineReader.read()
                    if (c <= 0x0) {
                        break
                    }
                    stringBuilder.append(c.toChar())
                }
            }
        } catch (e: IOException) {
            // process name stays partial or unknown
        }
        processName = cmdline?.toString()
        // Registered here so every event passed to notifyEvent also reaches the session tracker.
        observers.add(SessionTracker.getInstance())
    }

    /**
     * The order of checks matters: launching wins first, then any resumed activity; e.g. after one
     * resume and one pause resumedCount is 0 and the result is background.
     */
    fun getContainerState() = when {
        launching -> ContainerState.LAUNCHING.toString()
        resumedCount > 0 -> ContainerState.FOREGROUND.toString()
        else -> ContainerState.BACKGROUND.toString()
    }

    /**
     * Checks run in a fixed order, watch, then instant app on API 26 and up, then television via
     * UiModeManager, else plain app, and read the context held by container rather than the
     * constructor argument.
     */
    fun getContainerType(): String? {
        if (containerType == null) {
            container.let {
                val context = it.context
                val resources: Resources = context.resources
                val configuration: Configuration = resources.configuration
                val uiModeType = configuration.uiMode and Configuration.UI_MODE_TYPE_MASK
                val type: ContainerType = when {
                    uiModeType == Configuration.UI_MODE_TYPE_WATCH -> ContainerType.WATCH
                    Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && context.packageManager.isInstantApp -> ContainerType.INSTANT_APP
                    (context.getSystemService(Context.UI_MODE_SERVICE) as UiModeManager?)?.currentModeType == Configuration.UI_MODE_TYPE_TELEVISION -> ContainerType.TV
                    else -> ContainerType.APP
                }
                containerType = type.toString()
            }
        }
        return containerType
    }

    /**
     * Every caller passes the container type as paramKey; when paramsByKey has that key, the
     * current state string is looked up in its inner map, yielding null if that state is absent,
     * otherwise the raw state string is returned unchanged.
     */
    fun mapContainerState(paramKey: String?): String? {
        val state = getContainerState()
        var containerState: String? = state
        YSNSnoopy.paramsByKey?.let {
            if (it.containsKey(paramKey)) {
                containerState = it[paramKey]!![state] as String?
            }
        }

        return containerState
    }

    /**
     * Resolves the first-visit timestamp from firstVisit prefs, then the Yi13n session prefs, then
     * the current time, and ends by sending app_start to the listeners and notifyEvent.
     */
    fun trackAppStart() {
        // Logged before any other event here, ahead of app_install and app_start.
        YSNSnoopy.getInstance().logTimedStart(
            "snpy_event_seq_reset", 0L, false, null, 2, "oathanalytics_android", null,
            YSNSnoopy.YSNEventTrigger.UNCATEGORIZED
        )
        val eventParam: MutableMap<String, Any?> = HashMap()

        processName?.let {
            eventParam["procname"] = it
            // An exact match is needed, so a secondary process named like the package plus a
            // suffix after a colon gets appproc false.
            appProcess = (it == context?.packageName)
            eventParam["appproc"] = appProcess
        }
        var fvisitts: Long = -1
        context?.getSharedPreferences("firstVisit", MODE_MULTI_PROCESS)?.let {
            fvisitts = it.getLong("fvisitts", -1)
        } ?: run {
            logInvalidPrefs()
        }
        // A missing or non-positive stored value falls back to the fv value from Yi13nImpl's
        // yi13n_ywa_session_data prefs.
        if (fvisitts <= 0) {
            val tracker = Yi13nImpl.getInstance() as Yi13nImpl
            var fv: Int = -1
            tracker.appContext?.getSharedPreferences("yi13n_ywa_session_data", Context.MODE_PRIVATE)?.let {
                fv = it.getInt("fv", -1)
            }
            fvisitts = fv.toLong()
            if (fvisitts <= 0) {
                // Seconds since the epoch; reaching this branch means neither source had a
                // positive value, so the start counts as a first visit.
                fvisitts = System.currentTimeMillis() / 1000
                if (logLevel.getVal() >= YSNSnoopy.YSNLogLevel.YSNLogLevelBasic.getVal()) {
                    DebugLogger.logMessage("First Visit, Welcome! fvts = $fvisitts")
                }
                val event = SessionTracker.getInstance().createEvent(
                    YSNSnoopy.YSNEventType.STANDARD, "app_install", 0, eventParam,
                    null,
                    false, getContainerType(), mapContainerState(getContainerType()),
                    "oathanalytics_android", YSNSnoopy.getInstance().nextEventId(),
                    YSNSnoopy.YSNEventTrigger.LIFECYCLE
                )
                // app_install goes only to the listeners; unlike app_start it is not passed to
                // notifyEvent.
                dispatchEvent(event)
            }
            if (fvisitts > 0) {
                // Written back so a later call finds it in firstVisit and skips both the fallback
                // and app_install.
                context?.getSharedPreferences("firstVisit", MODE_MULTI_PROCESS)?.let { prefs ->
                    prefs.edit()
                        .putLong("fvisitts", fvisitts)
                        .apply()
                } ?: run {
                    logInvalidPrefs()
                }
            }
        }
        // Each listener gets fvisitts as a string param before app_start is created and sent.
        listeners.forEach {
            it.setParam("fvisitts", fvisitts.toString())
        }
        val eventAppStart = SessionTracker.getInstance().createEvent(
            YSNSnoopy.YSNEventType.LIFECYCLE, LifecycleEvent.APP_START.str, DEFAULT_VALUE, eventParam, null,
            false, getContainerType(), mapContainerState(getContainerType()),
            "oathanalytics_android", YSNSnoopy.getInstance().nextEventId(),
            YSNSnoopy.YSNEventTrigger.LIFECYCLE
        )
        dispatchEvent(eventAppStart)
        notifyEvent(eventAppStart)
    }

    @VisibleForTesting
    fun logInvalidPrefs() {
        if (logLevel.getVal() >= YSNSnoopy.YSNLogLevel.YSNLogLevelBasic.getVal()) {
            DebugLogger.logMessage("Invalid SharedPreferences for FIRST_VISIT_TIMESTAMP")
            YSNSnoopy.getInstance().logEvent(
                "invalid_prefs",
                YSNSnoopy.YSNEventType.STANDARD, null
            )
        }
    }

    fun notifyEvent(event: AnalyticsEvent) {
        dispatch(event)
    }

    /**
     * Stores the timestamp under app_first_act_timestamp, logging invalid prefs when the context
     * or prefs are null.
     */
    fun saveFirstActTimestamp(timestamp: Long) {
        context?.getSharedPreferences("appFirstAct", MODE_MULTI_PROCESS)?.edit()
            ?.putLong("app_first_act_timestamp", timestamp)?.apply() ?: run {
            logInvalidPrefs()
        }
    }

    internal inner class ActivityCallbacks : Application.ActivityLifecycleCallbacks {

        /**
         * On API 29 and up every created activity refreshes the ui_mode global param from the
         * night-mode bits of its application configuration.
         */
        override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                val snoopy = YSNSnoopy.getInstance()
                snoopy.setGlobalParam(
                    "ui_mode",
                    when (activity.applicationContext?.resources?.configuration?.uiMode?.and(Configuration.UI_MODE_NIGHT_MASK)) {
                        Configuration.UI_MODE_NIGHT_NO -> {
                            "light"
                        }
                        Configuration.UI_MODE_NIGHT_YES -> {
                            "dark"
                        }
                        Configuration.UI_MODE_NIGHT_UNDEFINED -> {

                            "unknown"
                        }
                        else -> "error"
                    }
                )
            }
        }

        override fun onActivityStarted(activity: Activity) {
            // nothing for now
        }

        /**
         * Runs on every resume; its app_act event always carries the trigger, process,
         * first-activation and possibly low-power params.
         */
        override fun onActivityResumed(activity: Activity) {
            launching = false
            resumedCount++
            val sessionTrigger = com.google.firebase.messaging.o()
            val intent = activity.intent
            // Explicit session extras take precedence; the referrer is consulted only when no
            // session_type extra is present.
            val sessionType = intent?.getStringExtra("com.quatador.mobile.analytics.session_type")
            if (sessionType != null) {
                try {
                    // A session_type that does not parse leaves the default in place, but
                    // session_name is still copied.
                    sessionTrigger.b_4 = SessionTriggerTypeParser.parseType(sessionType)
                } catch (e: IllegalArgumentException) {
                    // stays at default
                }
                sessionTrigger.a_6 = intent.getStringExtra("com.quatador.mobile.analytics.session_name")
            } else {
                // An android-app referrer counts as launcher only with a launcher authority or
                // launcher category, and any other android-app referrer changes nothing; a
                // referrer with any other scheme counts as a deep link, and a null referrer keeps
                // the defaults.
                val intentUri: Uri? = if (activity.intent == null) null else activity.referrer
                val categories: Set<String>? = activity.intent?.categories
                intentUri?.let { uri ->
                    if ("android-app".equals(uri.scheme, true)) {
                        // Checks for a launcher-based intent.
                        if ((uri.authority?.contains("launcher") == true) ||
                            (categories != null && categories.contains(Intent.CATEGORY_LAUNCHER))
                        ) {
                            sessionTrigger.b_4 = SessionTrigger.Type.LAUNCHER
                            sessionTrigger.a_6 = uri.toString()
                        }
                    } else {
                        sessionTrigger.b_4 = SessionTrigger.Type.DEEP_LINK
                        sessionTrigger.a_6 = uri.toString()
                    }
                }
            }

            context?.getSharedPreferences("appFirstAct", MODE_MULTI_PROCESS)?.let { prefs ->
                if (prefs.getBoolean("firstact", true)) {
                    SessionTracker.getInstance().createEvent(
                        YSNSnoopy.YSNEventType.STANDARD,
                        "app_first_act",
                        0,
                        null,
                        null,
                        false,
                        getContainerType(),
                        mapContainerState(getContainerType()),
                        "oathanalytics_android",
                        YSNSnoopy.getInstance().nextEventId(),
                        YSNSnoopy.YSNEventTrigger.LIFECYCLE
                    ).run {
                        dispatchEvent(this)
                    }

                    prefs.edit().putBoolean("firstact", false).apply()
                    saveFirstActTimestamp(System.currentTimeMillis() / 1000)
                }
            }

            val eventParam = HashMap<String, Any?>().apply {
                put("appproc", appProcess)
                put("procname", processName)
                put("s_trig_type", sessionTrigger.b_4.toString())
                put("s_trig_name", sessionTrigger.a_6)
            }

            var appFirstActTimeStamp: Long = -1

            context?.getSharedPreferences(
                "appFirstAct",
                MODE_MULTI_PROCESS
            )?.let { prefs ->
                appFirstActTimeStamp =
                    prefs.getLong("app_first_act_timestamp", -1)
                // Reached only when the flag was already cleared yet no timestamp was stored; the
                // first-visit timestamp is used instead and saved so the next resume reads it
                // directly.
                if (appFirstActTimeStamp == -1L) {
                    context.getSharedPreferences("firstVisit", MODE_MULTI_PROCESS)?.let {
                        appFirstActTimeStamp = it.getLong("fvisitts", -1)
                    } ?: run {
                        logInvalidPrefs()
                    }
                    saveFirstActTimestamp(appFirstActTimeStamp)
                }
            } ?: run {
                logInvalidPrefs()
            }
            eventParam["app_first_act_timestamp"] = appFirstActTimeStamp

            (context?.getSystemService(Context.POWER_SERVICE) as PowerManager?)?.let { powerManager ->
                if (powerManager.isPowerSaveMode) {
                    // Added only when power save mode is on; otherwise the key is absent rather
                    // than false.
                    eventParam["low_power_mode"] = true
                }
            }

            SessionTracker.getInstance().createEvent(
                YSNSnoopy.YSNEventType.LIFECYCLE,
                LifecycleEvent.APP_ACT.str,
                DEFAULT_VALUE,
                eventParam,
                null,
                false,
                getContainerType(),
                mapContainerState(getContainerType()),
                "oathanalytics_android",
                YSNSnoopy.getInstance().nextEventId(),
                YSNSnoopy.YSNEventTrigger.LIFECYCLE
            ).run {
                dispatchEvent(this)
                notifyEvent(this)
                // Comscore is enabled on every resume once AnalyticsManager reports initialized;
                // before that an oa_not_initialized event is logged.
                if (AnalyticsManager.initialized) {
                    AnalyticsKt.enableComscore()
                } else {
                    YSNSnoopy.getInstance().logEvent(
                        "oa_not_initialized",
                        YSNSnoopy.YSNEventType.STANDARD,
                        hashMapOf<String, Any?>(
                            "error_message" to "Analytics.enableComscore() skipped in YSNAppLifecycleEventGenerator due to potential race condition"
                        )
                    )
                }
            }
        }

        override fun onActivityPaused(activity: Activity) {
            // The decrement happens before the event is built, so pausing the only resumed
            // activity (count 1 to 0) gives app_inact a background state.
            resumedCount--
            SessionTracker.getInstance().createEvent(YSNSnoopy.YSNEventType.LIFECYCLE, LifecycleEvent.APP_INACT.str
                , DEFAULT_VALUE, HashMap<String, Any?>().apply {
                put("appproc", appProcess)
                put("procname", processName)
            }, null, false, getContainerType(),
                mapContainerState(getContainerType()), "oathanalytics_android",
                YSNSnoopy.getInstance().nextEventId(), YSNSnoopy.YSNEventTrigger.LIFECYCLE).apply {
                dispatchEvent(this)
                notifyEvent(this)
            }
        }

        override fun onActivityStopped(activity: Activity) {
            // nothing for now
        }

        override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
            // nothing for now
        }

        override fun onActivityDestroyed(activity: Activity) {
            // nothing for now
        }
    }

    @VisibleForTesting
    fun dispatchEvent(event: AnalyticsEvent) {
        listeners.forEach {
            it.sendEvent(event)
        }
    }

    companion object {
        /**
         * Passed as the value argument of app_start, app_act and app_inact.
         */
        private const val DEFAULT_VALUE = 0L
    }
}
