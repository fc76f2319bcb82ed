package com.quatador.mobile.analytics

import android.app.Application
import androidx.annotation.VisibleForTesting
import com.yahoo.mobile.client.share.logging.Log
import com.facebook.react.uimanager.AnalyticsParamKeys
import com.yahoo.uda.yi13n.impl.Yi13nImpl
import com.yahoo.uda.yi13n.impl.BpUpdateTask
import java.util.Observable
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicLong

/**
 * singleton object for analytics
 */
class YSNSnoopy private constructor() : Observable() {
    /**
     * observer list
     */
    private var observers: ArrayList<YI13NForwardingStore>? = null
    
    /**
     * lifecycle generator
     */
    private var lifecycleGenerator: YSNAppLifecycleEventGenerator? = null
    
    /**
     * Read without a lock by ensureInitialized on every logging call, so it is volatile to make a
     * change from another thread visible at once.
     */
    @Volatile
    private var initialized = false
    
    private var environment: YSNEnvironment? = null
    private var flavor: YSNFlavor? = null
    
    private var optedOut = false
    
    var delayFlush: Boolean = false

    private var lastTimestamp: Long = 0

    private var logLevel: YSNLogLevel = YSNLogLevel.YSNLogLevelNone

    /**
     * store int type global params
     */
    private val intGlobalParams: ConcurrentHashMap<String, Int> = ConcurrentHashMap()
    
    /**
     * store String type global params
     */
    private val stringGlobalParams: ConcurrentHashMap<String, String> = ConcurrentHashMap()
    
    /**
     * Starts at 0 and is shared by logEventInternal and logTimedStart, so every event gets a
     * distinct, increasing id even when logged from several threads.
     */
    private val eventCounter = AtomicLong(0)

    enum class YSNEnvironment(private val environment: String) {
        DEVELOPMENT("dev"),
        DOGFOOD("dogfood"),
        PRODUCTION("prod");

        override fun toString(): String {
            return environment
        }
    }
    
    enum class YSNFlavor(private val flavor: String) {
        DEVELOPMENT("dev"),
        DOGFOOD("dogfood"),
        PRODUCTION("prod");

        override fun toString(): String {
            return flavor
        }
    }
    
    enum class YSNLogLevel constructor(private val value: Int) {
        /**
         * no debugging information
         */
        YSNLogLevelNone(0),
        
        /**
         * basic debugging information
         */
        YSNLogLevelBasic(1),
        
        /**
         * verbose debugging information.
         */
        YSNLogLevelVerbose(2);
        
        fun getVal(): Int = value
    }

    enum class YSNTelemetryEventType constructor(private val value: Int) {
        /**
         * an event whose sole purpose is to time an operation
         */
        YSNTelemetryEventTypeTimeable(1),

        /**
         * Network communication event
         */
        YSNTelemetryEventTypeNetworkComm(2),

        /**
         * Timing of parsing
         */
        YSNTelemetryEventTypeParse(3),

        /**
         * Time to render a view
         */
        YSNTelemetryEventTypeViewRender(4),

        /**
         * Time to download a image
         */
        YSNTelemetryEventTypeImageDownload(5);

        companion object {

            /**
             * Returns YSNTelemetryEventType for a given int val
             * @return the YSNTelemetryEventType for a given int val
             */
            @JvmStatic
            fun typeForVal(i: Int): YSNTelemetryEventType {
                // Only the values 1 to 5 are mapped; any other int, including 0 or a negative
                // number, falls through to the last line.
                when (i) {
                    1 -> return YSNTelemetryEventTypeTimeable
                    2 -> return YSNTelemetryEventTypeNetworkComm
                    3 -> return YSNTelemetryEventTypeParse
                    4 -> return YSNTelemetryEventTypeViewRender
                    5 -> return YSNTelemetryEventTypeImageDownload
                }
                // Unknown values come back as YSNTelemetryEventTypeImageDownload instead of
                // throwing, so callers never see an exception for a bad int.
                return YSNTelemetryEventTypeImageDownload
            }
        }
        fun getVal(): Int = value
    }

    enum class YSNEventType {
        STANDARD,
        SCREENVIEW,
        LIFECYCLE,
        TIMED_START,
        TIMED_END,
        NOTIFICATION,
        CLICK,
        WIDGET
    }

    /**
     * YSNEventTrigger is enum used to configure the trigger for event logging
     */
    enum class YSNEventTrigger(val trigger: String) {
        LIFECYCLE("lifecycle"),
        SCROLL("scroll"),
        SWIPE("swipe"),
        ZOOM("zoom"),
        ROTATE_SCREEN("rotate_screen"),
        TAP("tap"),
        CLICK("click"),
        SCREEN_VIEW("screenview"),
        NOTIFICATION("notification"),
        UNCATEGORIZED("uncategorized");

        override fun toString(): String {
            return trigger
        }
    }

    /**
     * Configuration keys used to initialize the YSNSnoopy.
     */
    object ConfigKeys {
        /**
         * The Android Application that is initializing YSNSnoopy.
         */
        @JvmField
        val application = AnalyticsParamKeys.P("application")

        /**
         * Default spaceID
         */
        @JvmField
        val spaceId = AnalyticsParamKeys.P("spaceid")

        /**
         * The environment YSNSnoopy is being deployed under.
         */
        @JvmField
        val environment = AnalyticsParamKeys.P("environment")

        /**
         * The flavor YSNSnoopy is running under.
         */
        @JvmField
        val flavor = AnalyticsParamKeys.P("flavor")

        /**
         * Whether the app requires location
         */
        @JvmField
        val location = AnalyticsParamKeys.P("location")

        /**
         * Opt out of targeting
         */
        @JvmField
        val optOutTargeting = AnalyticsParamKeys.P("optOutTargeting")

        /**
         * Provide the log level for this instance of YSNSnoopy.
         */
        @JvmField
        val logLevel = AnalyticsParamKeys.P("loglevel")

        /**
         * Whether flushing of events is delayed
         */
        @JvmField
        val delayFlush = AnalyticsParamKeys.P("delayFlush")
    }

    class ValidatedConfig: EventStore(1) {
        companion object Defaults

        // Override key setter to reject null values
        override fun put(
            key: androidx.sqlite.db.StringHolder,
            value: Any?
        ): Any? {
            // Config keys given a null value fail fast here, with the key name in the message,
            // before the parent ever stores them.
            if (value == null) {
                throw NullPointerException(String.format("%s cannot be null", key.b))
            }
            return super.put(key, value)
        }
    }

    /**
     * get instance of YSNSnoopy, which is singleton
     */
    companion object InstanceHolder {
        /**
         * The dollar sign is escaped so the tag is the literal text and not a string template.
         */
        private const val LOGTAG = "\$NPY"
        /**
         * Flags are bit masks. INTERNAL is bit 1 (2) and ALL is 3, so ALL also sets the INTERNAL
         * bit and passes the `and` check when dispatching.
         */
        private const val EVENT_FLAG_INTERNAL = 2
        private const val EVENT_FLAG_ALL = 3

        private val lock = Any()

        @Volatile
        private var instance: YSNSnoopy? = null

        var paramsByKey: ConcurrentHashMap<String, ConcurrentHashMap<String, String>>? = null

        /**
         * container names for which the intentional user action flag is sent
         */
        private val containerTypeNames = arrayOf(YSNContainer.ContainerType.NOTIFICATION.toString(),
                YSNContainer.ContainerType.WIDGET.toString())

        fun getInstance(): YSNSnoopy {
            // Double-checked locking: the unlocked read skips the lock once the instance exists,
            // and the second check under the lock stops two threads from each building an
            // instance.
            if (instance == null) {
                synchronized(lock) {
                    if (instance == null) {
                        instance = YSNSnoopy()
                    }
                }
            }
            return instance!!
        }
    }

    /**
     * flush global params
     */
    private fun flushGlobalParams() {
        // Replays the parameters stored while the library was not yet initialized. Int parameters
        // go straight to the observers, and string ones go through dispatchGlobalParam.
        for (intParams in intGlobalParams.entries) {
            val key = intParams.key
            val value = intParams.value
            observers?.forEach { it.setParam(key, value.toString()) }
        }
        for (stringParams in stringGlobalParams.entries) {
            dispatchGlobalParam(stringParams.key, stringParams.value)
        }
    }

    internal fun nextEventId(): Long {
        return eventCounter.getAndIncrement()
    }

    /**
     * Resolves container name from YSNContainerType
     * @param containerType the container type
     * @return the container name as a String
     */
    @VisibleForTesting
    internal fun resolveContainerName(containerType: YSNContainer.ContainerType): String? {
        var containerName: String = containerType.toString()
        // UNKNOWN is never sent as a name. It becomes the lifecycle generator's current container
        // type, or APP when there is no generator.
        if (containerType == YSNContainer.ContainerType.UNKNOWN) {
            containerName = YSNContainer.ContainerType.APP.toString()
            if (lifecycleGenerator != null) {
                containerName = lifecycleGenerator!!.getContainerType() ?: containerName
            }
        }
        return containerName
    }

    /**
     * ensure initialization
     */
    private fun ensureInitialized(): Boolean {
        // A missing initialization throws only in DEVELOPMENT, so it is noticed early. In other
        // environments the call is only logged and the caller drops the event.
        if (!initialized) {
            if (environment == YSNEnvironment.DEVELOPMENT) {
                throw IllegalStateException(LOGTAG + " has not been initialized!")
            } else {
                Log.b(LOGTAG, LOGTAG + " has not been initialized!")
            }
            return false
        }
        return true
    }

    /**
     * log event internal to oath analytics lib
     *
     * @param name          event name
     * @param timestamp     timestamp of event
     * @param eventType     what types of event, defined in YSNEventType
     * @param eager         eager mode to dispatch event
     * @param params        user custom event parameters
     * @param bannerIds     user custom banner ids to associate with this event
     * @param flag          flag to determine how to dispatch the event
     * @param details       extra data need to be sent for this event
     * @param userTriggered user action trigged event
     */
    private fun logEventInternal(name: String?, timestamp: Long, eventType: YSNEventType, eager: Boolean,
                                  params: Map<String, Any?>?, bannerIds: List<Any?>?, flag: Int,
                                  details: String?, trigger:YSNEventTrigger, userTriggered: Boolean?) {

        // do not log event if the param name is null
        if (name == null || !ensureInitialized()) {
            return
        }

        // event names starting with app_ are reserved for lifecycle events
        if (name.startsWith("app_")) {
            Log.j(LOGTAG, "The event " + name + " cannot be logged. Please remove the prefix 'app_' from your event name. All event names " +
                    "starting with 'app_' are reserved for system and lifecycle events.")
            return
        }

        // The caller's map is copied, so adding ya_isIntentionalUserAction below never changes the
        // map the caller passed in.
        val eventParams: HashMap<String, Any?> = if (params == null) {
            HashMap<String, Any?>()
        } else {
            HashMap<String, Any?>(params)
        }

        var containerType: YSNContainer.ContainerType = YSNContainer.ContainerType.UNKNOWN

        if (eventType == YSNEventType.NOTIFICATION) {
            containerType = YSNContainer.ContainerType.NOTIFICATION
        } else if (eventType == YSNEventType.WIDGET) {
            containerType = YSNContainer.ContainerType.WIDGET
        }

        val containerName = resolveContainerName(containerType)

        // The intentional-action flag is added only for notification and widget containers, and
        // only when the caller gave a value. A null userTriggered leaves the parameter out.
        if ((containerName in containerTypeNames) && userTriggered != null) {
            eventParams["ya_isIntentionalUserAction"] = userTriggered
        }

        var state: String? = YSNAppLifecycleEventGenerator.ContainerState.LAUNCHING.toString()
        if (lifecycleGenerator != null) {
            state = lifecycleGenerator!!.mapContainerState(containerName)
        }

        // A flag of 0 is treated as INTERNAL, so events logged without a flag still reach the
        // observers.
        val currentFlag = if (flag == 0) EVENT_FLAG_INTERNAL else flag

        val event = SessionTracker.getInstance().createEvent(eventType, name, timestamp, eventParams,
                bannerIds, eager, containerName, state, details, nextEventId(), trigger)

        observers?.forEach {
            // Operator precedence makes this `(EVENT_FLAG_INTERNAL and currentFlag) != 0`.
            // Example: flag 3 and 2 gives 2, so the event is logged; flag 1 and 2 gives 0, so it
            // is skipped.
            if (EVENT_FLAG_INTERNAL and currentFlag != 0) {
                it.sendEvent(event)
                // java.util.Observable only notifies its own observers after setChanged(). Screen
                // views are forwarded only when the listener is a forwarding store.
                if (it is YI13NForwardingStore && event.eventType === YSNEventType.SCREENVIEW) {
                    setChanged()
                    notifyObservers(event)
                }
            }
        }

    }

    /**
     * log event
     *
     * @param name          event name
     * @param eventType     what types of event, defined in YSNEventType
     * @param params        user custom event parameters
     */
    internal fun logEvent(name: String?, eventType: YSNEventType, params: HashMap<String, Any?>?) {
        logEventInternal(name, 0, eventType, false, params, null,
                EVENT_FLAG_ALL, "oathanalytics_android", if (eventType == YSNEventType.NOTIFICATION) YSNEventTrigger.NOTIFICATION else YSNEventTrigger.UNCATEGORIZED, null)
    }

    /**
     * sets global event parameter method.
     *
     * @param key     the key of global param
     * @param value   the value of global param
     */
    @Synchronized
    fun setGlobalParam(key: String, value: String?) {
        // These three keys are passed to the YI13N provider and never stored or dispatched here,
        // even when the library is not initialized.
        when (key) {
            "tsrc" -> {
                val yi13n = Yi13nImpl.getInstance() as Yi13nImpl
                yi13n.submit(BpUpdateTask(yi13n, value, 0))
            }
            "_pnr" -> {
                val yi13n = Yi13nImpl.getInstance() as Yi13nImpl
                yi13n.submit(BpUpdateTask(yi13n, value, 1))
            }
            "_dtr" -> {
                val yi13n = Yi13nImpl.getInstance() as Yi13nImpl
                yi13n.submit(BpUpdateTask(yi13n, value, 2))
            }
            "prop" -> if (logLevel.getVal() >= YSNLogLevel.YSNLogLevelBasic.getVal()) {
                Log.b(LOGTAG, "Global param $key not set! The value should be an Integer")
            }
            else -> {
                if (ensureInitialized()) {
                    dispatchGlobalParam(key, value)
                } else if (!(key.isBlank() || value == null || value.isBlank())) {
                    stringGlobalParams[key] = value
                }
            }
        }
    }

    /**
     * dispatch global event parameter
     *
     * @param key     the key of global param
     * @param value   the value of global param
     */
    @VisibleForTesting
    internal fun dispatchGlobalParam(key: String, value: String?) {
        observers?.forEach { it.setParam(key, value) }
    }

    /**
     * Marks the beginning of a timeable event.
     */
    internal fun logTimedStart(name: String?, eventLoggedTime: Long, eager: Boolean,
                               params: Map<String, Any?>?, flag: Int, sdkName: String?, details: String?, trigger: YSNEventTrigger) {

        // A timed start always uses UNKNOWN, so its container name always comes from the lifecycle
        // generator or defaults to APP.
        var containerType: YSNContainer.ContainerType = YSNContainer.ContainerType.UNKNOWN

        // do not log event if the param name is null
        if (name == null || !ensureInitialized()) {
            return
        }
        // event names starting with app_ are reserved for lifecycle events
        if (name.startsWith("app_")) {
            Log.j(LOGTAG, "Not log event name which starts with app_")
            return
        }

        val eventParams: HashMap<String, Any?> = if (params == null) HashMap() else HashMap(params)

        val containerName = resolveContainerName(containerType)

        var state: String? = YSNAppLifecycleEventGenerator.ContainerState.LAUNCHING.toString()
        if (lifecycleGenerator != null) {
            // This uses the generator's current state, not mapContainerState as logEventInternal
            // does.
            state = lifecycleGenerator!!.getContainerState()
        }

        val event = TimedEvent(YSNEventType.TIMED_START, name, eventLoggedTime,
                eventParams, eager, containerName,
                state, sdkName, details, nextEventId(), trigger)
        // The start time is wall-clock time taken at creation, separate from the eventLoggedTime
        // passed in.
        event.startedAt = System.currentTimeMillis()


        observers?.forEach {
            // Unlike logEventInternal, a flag of 0 is not upgraded here, so it skips every
            // observer.
            if (EVENT_FLAG_INTERNAL and flag != 0) {
                it.sendEvent(event)
            }
        }
    }

}
