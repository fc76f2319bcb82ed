/*
 * Builds and sends the app's lifecycle events: app start, first visit, first activation,
 * activation and inactive. Each event is created through SessionTracker, then passed to every
 * forwarding store, to dispatch and, once AnalyticsManager is initialized, to AnalyticsManager as
 * well. ActivityLifecycleObserver drives the class by changing foregroundCount, isLaunching and
 * pendingForegroundEvent and by calling the send methods, and those fields decide the container
 * state stamped on each event. First-visit and first-activation timestamps, in seconds, are kept
 * in the "firstVisit" and "appFirstAct" preferences, and a session start falls back to the
 * first-visit value that sendAppStartEvent stores.
 */
package com.quatador.mobile.analytics

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.os.PowerManager
import android.os.Process
import android.util.Log
import com.quatador.mobile.analytics.YSNSnoopy.YSNEventTrigger
import com.quatador.mobile.analytics.YSNSnoopy.YSNEventType
import com.quatador.mobile.analytics.YSNSnoopy.YSNLogLevel
import com.quatador.mobile.analytics.internal.AnalyticsExecutor
import com.yahoo.uda.yi13n.impl.Yi13nImpl
import java.io.BufferedReader
import java.io.FileInputStream
import java.io.IOException
import java.io.InputStreamReader

class AppLifecycleEventGenerator(
    val stores: List<YI13NForwardingStore>,
    val context: Context?,
    val logLevel: YSNLogLevel
) : EventStore(0) {

    /**
     * The !! makes construction throw NullPointerException when context is null.
     */
    val deviceInfoWrapper = com.google.android.gms.common.wrappers.DeviceInfoWrapper(context!!, 1)

    // Computed on first access and cached afterwards
    var cachedDeviceId: String? = null
        get() {
            if (field == null) {
                field = deviceInfoWrapper.containerType().toString()
            }
            return field
        }

    /**
     * Read once during construction; it is null if the /proc file cannot be opened.
     */
    val processName: String? = readProcessName()
    /**
     * Counts activities resumed but not yet paused, as kept by ActivityLifecycleObserver;
     * getContainerState treats 0 as background.
     */
    var foregroundCount: Int = 0

    /**
     * Stays true unless sendAppStartEvent finds a process name that differs from the package name.
     */
    var isMainProcess = true
    var isLaunching = true
    /**
     * Bound to the main looper, so the delayed background runnable runs on the same thread as the
     * lifecycle callbacks that post and remove it.
     */
    val handler = Handler(Looper.getMainLooper())

    // Set until the first session start event has been sent
    var pendingForegroundEvent = true

    /**
     * Adds the SessionTracker singleton to observers during construction.
     */
    init {
        observers.add(SessionTracker.getInstance())
    }

    // Posted when the last activity pauses and removed when an activity resumes in time
    val backgroundRunnable = com.facebook.react.views.scroll.e(this, 22)

    /**
     * cmdline holds the process name, a NUL byte and any arguments. The loop stops at the first 0
     * byte or at end of stream (-1), so "com.app:sync\0" yields "com.app:sync", with each byte
     * mapped to one char under ISO-8859-1.
     */
    private fun readProcessName(): String? {
        var sb: StringBuilder? = null
        try {
            // The process name is read from /proc; a partly read name is kept on a read error
            BufferedReader(
                InputStreamReader(FileInputStream("/proc/" + Process.myPid() + "/cmdline"), "iso-8859-1")
            ).use { reader ->
                val builder = StringBuilder()
                sb = builder
                var i: Int
                while (reader.read().also { i = it } > 0) {
                    builder.append(i.toChar())
                }
            }
        } catch (e: IOException) {
        }
        return sb?.toString()
    }

    fun getContainerState(): String {
        // isLaunching wins over the count: before the first resume the state is LAUNCHING. After
        // that, a count of 2 gives FOREGROUND and a count of 0 gives BACKGROUND.
        if (isLaunching) {
            return YSNAppLifecycleEventGenerator.ContainerState.LAUNCHING.toString()
        } else if (foregroundCount > 0) {
            return YSNAppLifecycleEventGenerator.ContainerState.FOREGROUND.toString()
        } else {
            return YSNAppLifecycleEventGenerator.ContainerState.BACKGROUND.toString()
        }
    }

    fun getContainerStateValue(): String {
        return getContainerState()
    }

    fun sendAppStartEvent() {
        // The sequence-reset marker is logged first, so it precedes the app_install and app start
        // events created later in this call.
        AnalyticsEventManager.getInstance().logTimedStart(
            "snpy_event_seq_reset", 0L, false, null, 2, "oathanalytics_android", null,
            YSNEventTrigger.UNCATEGORIZED
        )

        val params: MutableMap<String, Any?> = HashMap()

        processName?.also { thisProcessName ->
            params["procname"] = thisProcessName
            // A secondary process such as "com.app:sync" differs from the package name "com.app",
            // so appproc becomes false. With no process name, both params are left out and
            // isMainProcess keeps its current value.
            isMainProcess = thisProcessName == context?.packageName
            params["appproc"] = isMainProcess
        }

        val sp = context?.getSharedPreferences("firstVisit", Context.MODE_MULTI_PROCESS)
        var ysnFirstVisitTs: Long = -1
        if (sp == null) {
            logInvalidPrefs()
        } else {
            // A missing key or null preferences leave -1, which sends the method into the fallback
            // below.
            ysnFirstVisitTs = sp.getLong("fvisitts", -1)
        }

        if (ysnFirstVisitTs <= 0) {
            // fall back to the first visit stored by YI13N
            val yi13n = Yi13nImpl.getInstance()
                ?: throw IllegalStateException("YI13n is not initialized. Make sure Snoopy is initialized")
            val yi13nContext = yi13n.appContext
            var yi13nFirstVisitTs = -1
            if (yi13nContext != null) {
                val yi13nPrefs = yi13nContext.getSharedPreferences("yi13n_ywa_session_data", Context.MODE_PRIVATE)
                if (yi13nPrefs != null) {
                    // The YI13N value is an int stored under "fv"; a missing key or a missing
                    // context keeps -1.
                    yi13nFirstVisitTs = yi13nPrefs.getInt("fv", -1)
                }
            }
            ysnFirstVisitTs = yi13nFirstVisitTs.toLong()

            if (ysnFirstVisitTs <= 0) {
                // no first visit timestamp is known yet, hence set current time
                ysnFirstVisitTs = System.currentTimeMillis() / 1000
                if (logLevel.getVal() >= YSNLogLevel.YSNLogLevelBasic.getVal()) {
                    DebugLogger.logMessage("First Visit, Welcome! fvts = " + ysnFirstVisitTs)
                }
                // The app_install event goes to the stores and to AnalyticsManager only; unlike
                // the app start event, it is not passed to dispatch.
                val yi13nFirstVisitEvent = SessionTracker.getInstance().createEvent(
                    YSNEventType.STANDARD, "app_install", 0L, params, null, false,
                    cachedDeviceId,
                    getContainerStateValue(),
                    "oathanalytics_android",
                    AnalyticsEventManager.getInstance().eventCounter.getAndIncrement(),
                    YSNEventTrigger.LIFECYCLE
                )

                notifyListeners(yi13nFirstVisitEvent)

                if (AnalyticsManager.initialized) {
                    AnalyticsManager.dispatchEvent(
                        yi13nFirstVisitEvent.eventName,
                        Config.EventType.STANDARD,
                        yi13nFirstVisitEvent.value,
                        yi13nFirstVisitEvent.userInteraction,
                        yi13nFirstVisitEvent.parameters,
                        yi13nFirstVisitEvent.listeners,
                        null,
                        yi13nFirstVisitEvent.component,
                        Config.EventTrigger.LIFECYCLE
                    )
                }
            }

            // A timestamp taken from YI13N or from the clock is copied into "firstVisit", so the
            // next start reads it directly and skips this branch.
            if (ysnFirstVisitTs > 0) {
                val firstVisitPrefs = context?.getSharedPreferences("firstVisit", Context.MODE_MULTI_PROCESS)
                if (firstVisitPrefs != null) {
                    firstVisitPrefs.edit().putLong("fvisitts", ysnFirstVisitTs).apply()
                } else {
                    logInvalidPrefs()
                }
            }
        }

        // Every store gets the value as a string, e.g. 1700000000 becomes "1700000000".
        for (store in stores) {
            store.setParam("fvisitts", ysnFirstVisitTs.toString())
        }

        val yi13nEvent = SessionTracker.getInstance().createEvent(
            YSNEventType.LIFECYCLE,
            YSNAppLifecycleEventGenerator.LifecycleEvent.APP_START.str,
            0L,
            params,
            null,
            false,
            cachedDeviceId,
            getContainerStateValue(),
            "oathanalytics_android",
            AnalyticsEventManager.getInstance().eventCounter.getAndIncrement(),
            YSNEventTrigger.LIFECYCLE
        )

        // The order is stores, then dispatch, then AnalyticsManager when it is initialized; the
        // activation and inactive events follow the same order.
        notifyListeners(yi13nEvent)
        dispatch(yi13nEvent)

        if (AnalyticsManager.initialized) {
            AnalyticsManager.dispatchEvent(
                yi13nEvent.eventName,
                Config.EventType.STANDARD,
                yi13nEvent.value,
                yi13nEvent.userInteraction,
                yi13nEvent.parameters,
                yi13nEvent.listeners,
                null,
                yi13nEvent.component,
                Config.EventTrigger.LIFECYCLE
            )
        }
    }

    fun logInvalidPrefs() {
        // Below the basic log level the failure is silent; at that level or above, it is both
        // printed and reported as an invalid_prefs event.
        if (logLevel.getVal() >= YSNLogLevel.YSNLogLevelBasic.getVal()) {
            DebugLogger.logMessage("Invalid SharedPreferences for FIRST_VISIT_TIMESTAMP")
            AnalyticsEventManager.getInstance().logEvent(
                "invalid_prefs", 0L, YSNEventType.STANDARD, false, null, null, 3, "oathanalytics_android",
                YSNEventTrigger.UNCATEGORIZED, null
            )
        }
    }

    fun sendSessionStartEvent(triggerInfo: com.google.firebase.messaging.o) {
        val firstAct = context?.getSharedPreferences("appFirstAct", Context.MODE_MULTI_PROCESS)

        if (firstAct != null) {
            // A missing key reads as true, so a fresh install sends app_first_act; the flag is
            // cleared right after, so later sessions skip this block.
            var sp = firstAct.getBoolean("firstact", true)
            // the very first activation of the app is reported once
            if (sp) {
                val yi13nFirstActEvent = SessionTracker.getInstance().createEvent(
                    YSNEventType.STANDARD, "app_first_act", 0L, null, null, false,
                    cachedDeviceId,
                    getContainerStateValue(),
                    "oathanalytics_android",
                    AnalyticsEventManager.getInstance().eventCounter.getAndIncrement(),
                    YSNEventTrigger.LIFECYCLE
                )
                notifyListeners(yi13nFirstActEvent)

                firstAct.edit().putBoolean("firstact", false).apply()

                val activationTs = System.currentTimeMillis() / 1000
                // apply updates the in-memory preferences at once, so the read of
                // app_first_act_timestamp further down already sees this value.
                saveFirstActTimestamp(activationTs)
                if (AnalyticsManager.initialized) {
                    AnalyticsManager.dispatchEvent(
                        yi13nFirstActEvent.eventName,
                        Config.EventType.STANDARD,
                        yi13nFirstActEvent.value,
                        yi13nFirstActEvent.userInteraction,
                        yi13nFirstActEvent.parameters,
                        yi13nFirstActEvent.listeners,
                        null,
                        yi13nFirstActEvent.component,
                        Config.EventTrigger.LIFECYCLE
                    )
                }
            }
        }

        val params: MutableMap<String, Any?> = HashMap()
        params["appproc"] = isMainProcess
        params["procname"] = processName

        params["s_trig_type"] = triggerInfo.b_4.toString()
        params["s_trig_name"] = triggerInfo.a_6
        params["ya_s_trig_ncid"] = triggerInfo.c_2
        params["ya_s_trig_ref_url"] = triggerInfo.d

        // adding app activation timestamp to params
        var appActivatedTs: Long = -1
        val sp = context?.getSharedPreferences("appFirstAct", Context.MODE_MULTI_PROCESS)
        if (sp != null) {
            val storedAppActivatedTs = sp.getLong("app_first_act_timestamp", -1)
            // With no stored activation time, the first-visit time is used and saved. If that is
            // missing too, -1 is saved, and because -1 again counts as absent, the next session
            // repeats this lookup.
            if (storedAppActivatedTs == -1L) {
                // no activation timestamp stored yet, use the first visit timestamp instead
                val spFirstVisit = context?.getSharedPreferences("firstVisit", Context.MODE_MULTI_PROCESS)
                if (spFirstVisit == null) {
                    logInvalidPrefs()
                } else {
                    appActivatedTs = spFirstVisit.getLong("fvisitts", -1)
                }
                saveFirstActTimestamp(appActivatedTs)
            } else {
                appActivatedTs = storedAppActivatedTs
            }
        } else {
            logInvalidPrefs()
        }

        // A value of -1 here means neither preference source gave a timestamp.
        params["app_first_act_timestamp"] = appActivatedTs

        val powerManager = context?.getSystemService(Context.POWER_SERVICE) as PowerManager?
        if (powerManager != null && powerManager.isPowerSaveMode) {
            // The key is only added when power saving is on; otherwise it is absent rather than
            // false.
            params["low_power_mode"] = true
        }

        val yi13nAppActEvent = SessionTracker.getInstance().createEvent(
            YSNEventType.LIFECYCLE,
            YSNAppLifecycleEventGenerator.LifecycleEvent.APP_ACT.str,
            0L,
            params,
            null,
            false,
            cachedDeviceId,
            getContainerStateValue(),
            "oathanalytics_android",
            AnalyticsEventManager.getInstance().eventCounter.getAndIncrement(),
            YSNEventTrigger.LIFECYCLE
        )

        notifyListeners(yi13nAppActEvent)
        dispatch(yi13nAppActEvent)
        if (AnalyticsManager.initialized) {
            // ComScore is started on the analytics executor, off the calling thread, and only when
            // it is enabled and not yet initialized.
            if (AnalyticsManager.comScoreEnabled &&
                !AnalyticsManager.comScoreInitialized) {
                if (com.google.internal.firebase.inappmessaging.v1.sdkserving.q.b_4 <= 3) {
                    Log.d(
                        "Analytics.ComScore",
                        "enableComscore called"
                    )
                }
                AnalyticsExecutor.getInstance().execute {
                    AnalyticsManager.initComScore()
                }
            }
        } else {
            // When AnalyticsManager is not initialized, ComScore is not started and an
            // oa_not_initialized event records the skip; the app_act event then reaches only the
            // stores and dispatch.
            val bi: MutableMap<String, Any?> = HashMap()
            bi["error_message"] =
                "Analytics.enableComscore() skipped in YSNAppLifecycleEventGenerator due to potential race condition"
            AnalyticsEventManager.getInstance().logEvent(
                "oa_not_initialized", 0L, YSNEventType.STANDARD, false, bi, null, 3, "oathanalytics_android",
                YSNEventTrigger.UNCATEGORIZED, null
            )
        }

        if (AnalyticsManager.initialized) {
            AnalyticsManager.dispatchEvent(
                yi13nAppActEvent.eventName,
                Config.EventType.STANDARD,
                yi13nAppActEvent.value,
                yi13nAppActEvent.userInteraction,
                yi13nAppActEvent.parameters,
                yi13nAppActEvent.listeners,
                null,
                yi13nAppActEvent.component,
                Config.EventTrigger.LIFECYCLE
            )
        }
    }

    fun sendAppInactiveEvent() {
        // Carries only the two process params, with no trigger fields or timestamps, unlike the
        // activation event.
        val params: MutableMap<String, Any?> = HashMap()
        params["appproc"] = isMainProcess
        params["procname"] = processName

        val yi13nEvent = SessionTracker.getInstance().createEvent(
            YSNEventType.LIFECYCLE,
            YSNAppLifecycleEventGenerator.LifecycleEvent.APP_INACT.str,
            0L,
            params,
            null,
            false,
            cachedDeviceId,
            getContainerStateValue(),
            "oathanalytics_android",
            AnalyticsEventManager.getInstance().eventCounter.getAndIncrement(),
            YSNEventTrigger.LIFECYCLE
        )

        notifyListeners(yi13nEvent)
        dispatch(yi13nEvent)
        if (AnalyticsManager.initialized) {
            AnalyticsManager.dispatchEvent(
                yi13nEvent.eventName,
                Config.EventType.STANDARD,
                yi13nEvent.value,
                yi13nEvent.userInteraction,
                yi13nEvent.parameters,
                yi13nEvent.listeners,
                null,
                yi13nEvent.component,
                Config.EventTrigger.LIFECYCLE
            )
        }
    }

    /**
     * Forwards the event to each store in list order; an empty list sends nothing.
     */
    fun notifyListeners(event: AnalyticsEvent) {
        for (store in stores) {
            store.sendEvent(event)
        }
    }

    /**
     * Writes with apply, so the disk write happens in the background while readers in this process
     * see the new value at once; null preferences are only logged.
     */
    fun saveFirstActTimestamp(activationTs: Long) {
        val firstActivationTimeStampPrefs =
            context?.getSharedPreferences("appFirstAct", Context.MODE_MULTI_PROCESS)

        if (firstActivationTimeStampPrefs != null) {
            firstActivationTimeStampPrefs.edit().putLong("app_first_act_timestamp", activationTs)
                .apply()
            return
        } else {
            logInvalidPrefs()
        }
    }
}
