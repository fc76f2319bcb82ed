/*
 * Configures the yi13n tracker once, at construction, and then turns analytics events into tracker
 * calls. The constructor builds a Properties set from the space id, environment, flags and app
 * label and passes it to Yi13nImpl.getConfiguredDefault. setParam and sendEvent look up
 * Yi13nImpl.getInstance on every call and throw IllegalStateException when it is absent. sendEvent
 * rebuilds the incoming event, adds container and sequence fields, converts the parameters through
 * buildParams and dispatches by event type. Timed starts wait in timedStarts until a matching end
 * logs the elapsed time and removes them.
 */
package com.quatador.mobile.analytics

import android.app.Application
import android.content.Context
import android.content.res.Resources
import android.util.Log
import com.google.internal.firebase.inappmessaging.v1.sdkserving.q
import com.quatador.mobile.analytics.YSNAppLifecycleEventGenerator.LifecycleEvent
import com.quatador.mobile.analytics.YSNSnoopy.YSNEventType.CLICK
import com.quatador.mobile.analytics.YSNSnoopy.YSNEventType.LIFECYCLE
import com.quatador.mobile.analytics.YSNSnoopy.YSNEventType.NOTIFICATION
import com.quatador.mobile.analytics.YSNSnoopy.YSNEventType.SCREENVIEW
import com.quatador.mobile.analytics.YSNSnoopy.YSNEventType.STANDARD
import com.quatador.mobile.analytics.YSNSnoopy.YSNEventType.TIMED_END
import com.quatador.mobile.analytics.YSNSnoopy.YSNEventType.TIMED_START
import com.quatador.mobile.analytics.YSNSnoopy.YSNEventType.WIDGET
import com.yahoo.data.bcookieprovider.com.yahoo.data.bcookieprovider.impl.ActorJob
import com.yahoo.data.bcookieprovider.com.yahoo.data.bcookieprovider.impl.ActorTask
import com.yahoo.uda.yi13n.CleanEvent
import com.yahoo.uda.yi13n.LinkViews
import com.yahoo.uda.yi13n.YI13N.DevMode
import com.yahoo.uda.yi13n.YI13N.LifeCycleEventType
import com.yahoo.uda.yi13n.impl.Yi13nImpl
import com.yahoo.uda.yi13n.internal.Event.EventType
import com.yahoo.mobile.client.android.snoopy.util.SnoopyUtils
import java.util.Locale
import java.util.Properties

class YI13NForwardingStore(
    context: Application,
    appContext: Context,
    spaceId: Long,
    env: YSNSnoopy.YSNEnvironment,
    enableLocationLogging: Boolean,
    logLevel: YSNSnoopy.YSNLogLevel,
    enableFlushFreq: Boolean
) {
    @JvmField
    val environment: YSNSnoopy.YSNEnvironment
    @JvmField
    var logLevel: YSNSnoopy.YSNLogLevel
    /**
     * Keyed by event name, or by name plus '_' plus timer key; TIMED_START adds an entry and only
     * a matching TIMED_END removes it.
     */
    @JvmField
    val timedStarts: HashMap<String, TimedEvent>
    init {
        this.timedStarts = hashMapOf<String, TimedEvent>()
        this.environment = env
        this.logLevel = logLevel
        val appInfo = appContext.applicationInfo
        var applicationName: String? = null
        if (appInfo != null) {
            val stringId = appInfo.labelRes
            // A labelRes of 0 means no label resource is declared, so getString is skipped and the
            // package manager fallback below supplies the name.
            if (stringId != 0) {
                try {
                    applicationName = appContext.getString(stringId)
                } catch (e10: Resources.NotFoundException) {
                    if (q.b_4 <= 5) {
                        Log.w("YSNYI13NForwardingStore", "Resource id not found!")
                    }
                }
            }
            // Fall back to the package manager label when no label resource could be read
            if (applicationName == null) {
                applicationName = appInfo.loadLabel(appContext.getPackageManager()).toString()
            }
        }
        // These properties configure the yi13n SDK through Yi13nImpl.getConfiguredDefault, keyed
        // by its property names.
        var appSpId = Properties()
        appSpId.setProperty("appspid", spaceId.toString())
        // Only DEVELOPMENT selects the STAGING devmode; every other environment selects PROD.
        if (this.environment === YSNSnoopy.YSNEnvironment.DEVELOPMENT) {
            appSpId.setProperty("devmode", DevMode.STAGING.toString())
        } else {
            appSpId.setProperty("devmode", DevMode.PROD.toString())
        }
        // flushfreq is set to 3600 only when enableFlushFreq is true; otherwise the property is
        // not set at all.
        if (enableFlushFreq) {
            appSpId.setProperty("flushfreq", 3600.toString())
        }
        appSpId.setProperty("enable_location_logging", enableLocationLogging.toString())
        // Without an upload URL the tracker keeps its batches on disk.
        System.getProperty("servers.analytics.url")?.let { appSpId.setProperty(ActorTask.UPLOAD_URL, it) }
        appSpId.setProperty("appname", applicationName)
        // Console logging is turned on only when the level's getVal is at least verbose's; any
        // level with a lower value writes false.
        if (this.logLevel.getVal() < YSNSnoopy.YSNLogLevel.YSNLogLevelVerbose
                .getVal()
        ) {
            appSpId.setProperty("enable_console_logging", "false")
        } else {
            appSpId.setProperty("enable_console_logging", "true")
        }

        // An init failure is passed to SnoopyUtils.logException as an IllegalStateException
        // instead of being thrown from this constructor.
        try {
            Yi13nImpl.getConfiguredDefault(context, appSpId)
        } catch (e: Exception) {
            SnoopyUtils.logException(
                IllegalStateException(e.message),
                this.environment
            )
        }

        if (this.logLevel.getVal() >= YSNSnoopy.YSNLogLevel.YSNLogLevelBasic.getVal() &&
            q.b_4 <= 3) {
            Log.d("YSNYI13NForwardingStore", "Forwarding store initialized")
        }
    }

    companion object {
         /**
          * Converts the event's parameter map into a CleanEvent and adds the screen name for
          * screen views, the user-interaction flag and the trigger; sendEvent calls it once up
          * front and again for TIMED_END, so that evtimed, which is added after the first call, is
          * included.
          */
         @JvmStatic
         fun buildParams(event: AnalyticsEvent): CleanEvent {
            // A null result from getPageParamsFromMap is replaced by an empty CleanEvent, so the
            // fields below always have a target.
            var params = SnoopyUtils.getPageParamsFromMap(event.parameters)
            if (params == null) {
                params = CleanEvent(15)
            }
            // Only SCREENVIEW events carry their name under scrnname; the other types get their
            // name only through the separate argument that sendEvent passes to the tracker.
            if (event.eventType === YSNSnoopy.YSNEventType.SCREENVIEW) {
                params.k2(event.eventName, "scrnname")
            }

            params.k2(event.userInteraction, "usergenf")
            // The safe call passes a null value for etrg when there is no trigger, not the text
            // "null".
            params.k2(event.trigger?.toString(), "etrg")
            return params
        }
    }
    /**
     * Submits an ActorJob that carries the key and value to the tracker instance; broadcast calls
     * this for each store, so the tracker must already be initialized or this throws.
     */
    fun setParam(key: String, value: String?) {
        val instance = Yi13nImpl.getInstance()
            ?: throw IllegalStateException("YI13n is not initialized. Make sure Snoopy is initialized")
        val yi13nImpl = instance as Yi13nImpl
        yi13nImpl.submit(ActorJob(yi13nImpl, 8, key, value))
        if (this.logLevel.getVal() >= YSNSnoopy.YSNLogLevel.YSNLogLevelBasic.getVal()) {
            DebugLogger.logMessage("Batch - $key:$value")
        }
    }

    fun sendEvent(event: AnalyticsEvent) {
        // Gives the incoming event an empty map before it is rebuilt, so the rebuilt event is
        // never made from a null parameter map.
        if (event.parameters == null) {
            event.parameters = hashMapOf()
        }

        // TimedEvent's copy constructor does not carry timerKey, so the key is set here; without
        // it, keyed starts and ends would fall back to the bare name and collide.
        val sdkEvent = if (event is TimedEvent) {
            TimedEvent(event).apply {
                timerKey = event.timerKey
            }
        } else {
            AnalyticsEvent(event)
        }


        val name = sdkEvent.eventName
        val inputMap = sdkEvent.parameters
        if (inputMap != null) {
            // container_type, container_state and snpy_event_seq_id are written even when null;
            // sdk_name is written only when a component is set.
            inputMap.put("container_type", sdkEvent.containerType)
            inputMap.put("container_state", sdkEvent.containerState)
            inputMap.put("snpy_event_seq_id", sdkEvent.sequenceNumber)
            if (sdkEvent.component != null) {
                inputMap.put("sdk_name", sdkEvent.component)
            }

        }


        val cleanEventparameters = buildParams(sdkEvent)

        // A non-null listeners list is wrapped as LinkViews, which is attached only to EVENT and
        // PAGEVIEW sends with a positive space id; the other branches drop it.
        val sectionMap = sdkEvent.listeners
        var linkViews: LinkViews? = null
        if (sectionMap != null) {
            linkViews = LinkViews(sectionMap as List<Map<String, String>>)
        }

        when (sdkEvent.eventType) {
            STANDARD, NOTIFICATION, WIDGET -> {
                // A positive space id (the event's value) is logged under that space; zero or a
                // negative value falls back to logEvent, under the app's space id.
                if (sdkEvent.value > 0) {
                    if (linkViews != null) {
                        val instance = Yi13nImpl.getInstance()
                            ?: throw IllegalStateException("YI13n is not initialized. Make sure Snoopy is initialized")
                        (instance as Yi13nImpl).sendEvent(
                            null,
                            EventType.EVENT,
                            sdkEvent.value,
                            name,
                            cleanEventparameters,
                            linkViews,
                            null
                        )
                    } else {
                        val instance = Yi13nImpl.getInstance()
                            ?: throw IllegalStateException("YI13n is not initialized. Make sure Snoopy is initialized")
                        (instance as Yi13nImpl).sendEvent(
                            null,
                            EventType.EVENT,
                            sdkEvent.value,
                            name,
                            cleanEventparameters,
                            null,
                            null
                        )
                    }
                } else {
                    val instance = Yi13nImpl.getInstance()
                        ?: throw IllegalStateException("YI13n is not initialized. Make sure Snoopy is initialized")
                    (instance as Yi13nImpl).logEvent(
                        name,
                        cleanEventparameters
                    )
                }
            }
            LIFECYCLE -> {
                val instance = Yi13nImpl.getInstance()
                    ?: throw IllegalStateException("YI13n is not initialized. Make sure Snoopy is initialized")
                // Once upper-cased in the English locale, the name must match a LifecycleEvent
                // constant, for example app_start becomes APP_START; any other name makes valueOf
                // throw IllegalArgumentException out of sendEvent.
                val appEvent =
                    LifecycleEvent.valueOf(name.uppercase(Locale.ENGLISH)) as LifecycleEvent
                val lifecycleEventType = when (appEvent) {
                    LifecycleEvent.APP_ACT -> LifeCycleEventType.APP_ACTIVE
                    LifecycleEvent.APP_INACT -> LifeCycleEventType.APP_INACTIVE
                    LifecycleEvent.APP_START -> LifeCycleEventType.APP_START
                    LifecycleEvent.APP_STOP -> LifeCycleEventType.APP_STOP
                }
                val yi13n = instance as Yi13nImpl
                yi13n.logEvent(
                    lifecycleEventType.toString(),
                    cleanEventparameters
                )
                // Only start and active events flush pending data, after their own log call, while
                // the ActorTask below is submitted for all four lifecycle types.
                if (LifeCycleEventType.APP_START.toString() == lifecycleEventType.toString() ||
                    LifeCycleEventType.APP_ACTIVE.toString() == lifecycleEventType.toString()) {
                    yi13n.flushPending()
                }
                yi13n.submit(ActorTask(28, yi13n, lifecycleEventType))
            }
            SCREENVIEW ->
                if (sdkEvent.value > 0) {
                    if (linkViews != null) {
                        val instance = Yi13nImpl.getInstance()
                            ?: throw IllegalStateException("YI13n is not initialized. Make sure Snoopy is initialized")
                        (instance as Yi13nImpl).sendEvent(
                            name,
                            EventType.PAGEVIEW,
                            sdkEvent.value,
                            null,
                            cleanEventparameters,
                            linkViews,
                            null
                        )
                    } else {
                        val instance = Yi13nImpl.getInstance()
                            ?: throw IllegalStateException("YI13n is not initialized. Make sure Snoopy is initialized")
                        (instance as Yi13nImpl).sendEvent(
                            name,
                            EventType.PAGEVIEW,
                            sdkEvent.value,
                            null,
                            cleanEventparameters,
                            null,
                            null
                        )
                    }
                } else {
                    // With no positive space id, the screen view is logged under the app's space
                    // id.
                    val instance = Yi13nImpl.getInstance()
                        ?: throw IllegalStateException("YI13n is not initialized. Make sure Snoopy is initialized")
                    val yi13n = instance as Yi13nImpl
                    yi13n.sendEvent(
                        name,
                        EventType.PAGEVIEW,
                        yi13n.appSpId,
                        null,
                        cleanEventparameters,
                        null,
                        null
                    )
                }
            // Stamps the start time in milliseconds and stores the event under its key; a second
            // start with the same key replaces the first, so only the latest start is timed.
            // Events of this type that are not TimedEvent are ignored.
            TIMED_START ->
                if (sdkEvent is TimedEvent) {
                    sdkEvent.startedAt = System.currentTimeMillis()
                    // For example, name load with timer key img gives load_img, while a null or
                    // empty timer key gives just load.
                    val startKey =
                    if (sdkEvent.timerKey.isNullOrEmpty()) {
                        name
                    } else {
                        name + '_' + sdkEvent.timerKey
                    }
                this.timedStarts.put(
                    startKey,
                    sdkEvent
                )
            }

            TIMED_END -> {
                if (sdkEvent is TimedEvent) {
                    // Built the same way as the start key, so an end must use the same name and
                    // timer key to find its start; an end with no stored start logs nothing.
                    var key =
                        if (sdkEvent.timerKey.isNullOrEmpty()) {
                            name
                        } else {
                            name + '_' + sdkEvent.timerKey
                        }


                    val startEvent = this.timedStarts.get(key)
                    if (startEvent != null) {
                        // Elapsed milliseconds since the stored start: a start at 1000 and an end
                        // at 1250 give evtimed 250. The value goes into the end event's
                        // parameters, which is why buildParams runs again below instead of reusing
                        // cleanEventparameters.
                        val timeTaken = System.currentTimeMillis() - startEvent.startedAt
                        val endParams = sdkEvent.parameters
                        if (endParams != null) {
                            endParams.put(
                                "evtimed",
                                timeTaken
                            )
                        }
                        val instance = Yi13nImpl.getInstance()
                            ?: throw IllegalStateException("YI13n is not initialized. Make sure Snoopy is initialized")
                        (instance as Yi13nImpl).logEvent(
                            name,
                            buildParams(sdkEvent)
                        )
                        // Removing the entry after logging pairs each start with at most one end.
                        this.timedStarts.remove(key)
                    }
                }
            }

            CLICK -> {
                val instance = Yi13nImpl.getInstance()
                    ?: throw IllegalStateException("YI13n is not initialized. Make sure Snoopy is initialized")
                // The event's value goes in the argument position that other branches use for the
                // space id, with no positive check and no LinkViews.
                val timeStamp = sdkEvent.value
                (instance as Yi13nImpl).sendEvent(
                    null,
                    EventType.CLICK,
                    timeStamp,
                    null,
                    cleanEventparameters,
                    null,
                    null
                )
            }
            else -> {}
        }

        // At basic level and above, a summary of type, name, parameters, usergenf and component is
        // added to DebugLogger.messageLog under the DebugLogger class lock; the parameters shown
        // include the container, sequence and evtimed entries added above.
        if (this.logLevel.getVal() >= YSNSnoopy.YSNLogLevel.YSNLogLevelBasic.getVal()){
            val m = DebugLogger.messageLog
            synchronized(DebugLogger::class.java) {
                val batchMessage = "Type: " + sdkEvent.eventType + ", Name: " + sdkEvent.eventName + ", pp: " +
                        (if (sdkEvent.parameters != null) sdkEvent.parameters.toString() else "") + ", usergenf:" +
                        sdkEvent.userInteraction + ", SdkName: " + sdkEvent.component
                m.add(batchMessage)
                if (q.b_4 <= 3) {
                    Log.d("YSNLogger", batchMessage)
                }
            }
        }
    }
}
