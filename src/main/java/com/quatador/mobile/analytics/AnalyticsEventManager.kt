/*
 * Logs analytics events through one shared instance from getInstance. Each event's name and the
 * initialization state are checked first, then its parameters, container type and container state
 * are built, and the event goes to every forwarding store in listeners when its mask has bit 0x2.
 * logEventOfType sends timed starts and ends to their own builders and every other type to
 * logEvent. Global params set before initialization wait in globalParams until flushBatches sends
 * them with the stored batches; after initialization, setGlobalParam sends them at once. The keys
 * tsrc, _pnr and _dtr go to the YI13n instance instead, and the call throws if it does not exist.
 */
package com.quatador.mobile.analytics

import android.util.Log
import com.quatador.mobile.analytics.YSNAppLifecycleEventGenerator.ContainerState
import com.quatador.mobile.analytics.YSNContainer.ContainerType
import com.quatador.mobile.analytics.YSNSnoopy.YSNEnvironment
import com.quatador.mobile.analytics.YSNSnoopy.YSNEventTrigger
import com.quatador.mobile.analytics.YSNSnoopy.YSNEventType
import com.quatador.mobile.analytics.YSNSnoopy.YSNFlavor
import com.quatador.mobile.analytics.YSNSnoopy.YSNLogLevel
import com.yahoo.data.bcookieprovider.com.yahoo.data.bcookieprovider.impl.ActorJob
import com.yahoo.uda.yi13n.impl.Yi13nImpl
import com.yahoo.uda.yi13n.impl.BpUpdateTask
import java.util.ArrayList
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicLong

@Suppress("USELESS_CAST")
class AnalyticsEventManager : EventStore {

    companion object {
        /**
         * The names of the container types for which logEvent may add ya_isIntentionalUserAction.
         * They are compared as strings with the result of getContainerTypeName.
         */
        val widgetContainerTypes = arrayOf(ContainerType.NOTIFICATION.toString(), ContainerType.WIDGET.toString())
        /**
         * Guards the creation of instance in getInstance.
         */
        val instanceLock = Any()

        /**
         * Volatile, so a thread that reads instance outside the lock sees the finished manager
         * once the field is non-null.
         */
        @Volatile
        @JvmField
        var instance: AnalyticsEventManager? = null

        @JvmStatic
        fun getInstance(): AnalyticsEventManager {
            // The unlocked check skips the lock once the manager exists. The second check inside
            // the lock stops two racing threads from each building a manager.
            if (instance == null) {
                synchronized(instanceLock) {
                    if (instance == null) {
                        instance = AnalyticsEventManager()
                    }
                }
            }
            return instance!!
        }
    }

    constructor() : super(0)

    /**
     * The stores that every send goes to. While this is null, events, batches and params reach no
     * store, and no error is raised.
     */
    var listeners: ArrayList<YI13NForwardingStore>? = null

    /**
     * Volatile because it is read on the logging paths. While it is false, isInitialized rejects
     * events and setGlobalParam queues params in globalParams.
     */
    @Volatile
    var initialized = false
    /**
     * Only DEVELOPMENT changes behaviour here: isInitialized then throws instead of returning
     * false.
     */
    var environment: YSNEnvironment? = null
    var flavor: YSNFlavor? = null
    var loggingEnabled = false
    var enabled = false
    var spaceId: Long = 0
    var logLevel: YSNLogLevel = YSNLogLevel.YSNLogLevelNone
    /**
     * Supplies the container state and the cached device id. When it is null, the state falls back
     * to LAUNCHING and an UNKNOWN container becomes APP.
     */
    var contextProvider: AppLifecycleEventGenerator? = null
    /**
     * Pairs that flushBatches replays, each as an ActorJob submitted for every listener.
     */
    val batches: ConcurrentHashMap<String, Int> = ConcurrentHashMap<String, Int>()
    /**
     * Params set before initialization. A blank key, or a null or blank value, is never stored.
     */
    val globalParams: ConcurrentHashMap<String, String> = ConcurrentHashMap<String, String>()
    /**
     * Gives each created event a sequence number across all event kinds. getAndIncrement hands out
     * 0, 1, 2 and so on, and never gives the same number twice, even across threads.
     */
    val eventCounter: AtomicLong = AtomicLong(0)

    /**
     * Returns false when not initialized; in DEVELOPMENT it throws instead, so a wrong call order
     * shows up early.
     */
    fun isInitialized(): Boolean {
        if (!initialized) {
            val message = "\$NPY has not been initialized!"
            if (environment === YSNEnvironment.DEVELOPMENT) {
                throw IllegalStateException(message)
            }
            if (com.google.internal.firebase.inappmessaging.v1.sdkserving.q.b_4 <= 3) {
                Log.d("\$NPY", message)
            }
            return false
        }
        return true
    }

    fun logEvent(
        eventName: String?,
        value: Long,
        eventType: YSNEventType,
        uiAvailable: Boolean,
        parameters: Map<String, Any?>?,
        listeners: List<Any>?,
        mask: Int,
        component: String?,
        trigger: YSNEventTrigger?,
        uiWidgetInteracted: Boolean?
    ) {
        // A null name returns before the initialization check, so it never throws, even in
        // DEVELOPMENT.
        if (eventName == null) return
        if (!isInitialized()) return
        // Names starting with app_ are kept for system and lifecycle events, so such events are
        // dropped with a warning.
        if (eventName.startsWith("app_")) {
            val message =
                "The event " + eventName + " cannot be logged. Please remove the prefix 'app_' from your event name. All event names starting with 'app_' are reserved for system and lifecycle events."
            if (com.google.internal.firebase.inappmessaging.v1.sdkserving.q.b_4 <= 5) {
                Log.w("\$NPY", message)
            }
            return
        }

        // A copy, so adding ya_isIntentionalUserAction never changes the caller's map. A null map
        // gives an empty one.
        val analyticsParameters = parameters?.let { HashMap<String, Any?>(it) } ?: HashMap()
        // Only NOTIFICATION and WIDGET events get their own container. Every other type stays
        // UNKNOWN, and getContainerTypeName then turns it into APP or the device id.
        var containerType = ContainerType.UNKNOWN
        if (eventType === YSNEventType.NOTIFICATION) {
            containerType = ContainerType.NOTIFICATION
        } else if (eventType === YSNEventType.WIDGET) {
            containerType = ContainerType.WIDGET
        }
        val containerTypeName = getContainerTypeName(containerType)

        // The intentional-action flag is only added for notification and widget containers, and
        // only when the caller gave a value.
        if (containerTypeName in widgetContainerTypes && uiWidgetInteracted != null) {
            analyticsParameters["ya_isIntentionalUserAction"] = uiWidgetInteracted
        }
        // Uses getContainerStateValue, while the timed events use getContainerState. Either one
        // falls back to LAUNCHING's text when there is no provider.
        val containerStateName =
            this.contextProvider?.getContainerStateValue()
                ?: ContainerState.LAUNCHING.toString()
        // A mask of 0 becomes 0x2, the bit every send below checks, so the default still sends.
        val mask = if (mask == 0) 0x2 else mask

        // Double-checked lazy creation: the second null check inside the lock stops two threads
        // from both creating a tracker.
        if (SessionTracker.instance == null) {
            synchronized(SessionTracker.instanceLock) {
                if (SessionTracker.instance == null) {
                    SessionTracker.instance = SessionTracker()
                }
            }
        }
        // The caller's listeners list goes into the event itself. The sending below uses this
        // manager's own listeners instead.
        val e =
            SessionTracker.instance!!.createEvent(
                eventType,
                eventName,
                value,
                analyticsParameters,
                listeners,
                uiAvailable,
                containerTypeName,
                containerStateName,
                component,
                eventCounter.getAndIncrement(),
                trigger
            )

        // Because a mask of 0 became 0x2, a mask of 1 reaches no store, while a mask of 2 or 3
        // reaches every store.
        this.listeners?.forEach {
            if ((mask and 0x2) != 0) {
                it.sendEvent(e)
                // Screen views also update the stored screen state after being sent, once for each
                // forwarding store.
                if (it is YI13NForwardingStore && e.eventType === YSNEventType.SCREENVIEW) {
                    dispatch(e)
                }
            }
        }
    }

    fun logTimedStart(
        eventName: String?,
        value: Long,
        uiAvailable: Boolean,
        parameters: Map<String, Any?>?,
        mask: Int,
        component: String?,
        category: String?,
        trigger: YSNEventTrigger?
    ) {
        // Timed events always use the UNKNOWN container, which getContainerTypeName turns into APP
        // or the cached device id.
        val containerType = ContainerType.UNKNOWN

        if (eventName == null) return
        if (!isInitialized()) return
        // Same reserved-prefix rule as logEvent, but the warning here does not name the event.
        if (eventName.startsWith("app_")) {
            if (com.google.internal.firebase.inappmessaging.v1.sdkserving.q.b_4 <= 5) {
                Log.w("\$NPY", "Not log event name which starts with app_")
            }
            return
        }

        val analyticsParameters = parameters?.let { HashMap<String, Any?>(it) } ?: HashMap()

        val containerTypeName = getContainerTypeName(containerType)
        val containerStateName =
            this.contextProvider?.getContainerState()
                ?: ContainerState.LAUNCHING.toString()

        // Built directly as a TimedEvent, not through SessionTracker, so no intentional-action
        // flag or caller listener list is attached.
        val e =
            TimedEvent(
                YSNEventType.TIMED_START,
                eventName,
                value,
                analyticsParameters,
                uiAvailable,
                containerTypeName,
                containerStateName, component, category, eventCounter.getAndIncrement(), trigger).apply {
                // Only the start event has a timestamp.
                this.startedAt = System.currentTimeMillis()
            }

        this.listeners?.forEach {
            // Has the same effect as logEvent's rewritten mask: 0, or any mask with bit 0x2,
            // sends. So a mask of 4 sends nothing, and a mask of 6 sends.
            if (mask == 0 || (mask and 0x2) != 0) {
                it.sendEvent(e)
            }
        }
    }

    fun logTimedEnd(
        eventName: String?,
        value: Long,
        uiAvailable: Boolean,
        parameters: Map<String, Any?>?,
        mask: Int,
        component: String?,
        category: String?,
        trigger: YSNEventTrigger?
    ) {
        val containerType = ContainerType.UNKNOWN

        if (eventName == null) return
        if (!isInitialized()) return
        if (eventName.startsWith("app_")) {
            if (com.google.internal.firebase.inappmessaging.v1.sdkserving.q.b_4 <= 5) {
                Log.w("\$NPY", "Not log event name which starts with app_")
            }
            return
        }

        val analyticsParameters = parameters?.let { HashMap<String, Any?>(it) } ?: HashMap()

        val containerTypeName = getContainerTypeName(containerType)
        val containerStateName =
            this.contextProvider?.getContainerState()
                ?: ContainerState.LAUNCHING.toString()
        // The end event always sends a value of 0, whatever value was passed in.
        val e =
            TimedEvent(
                YSNEventType.TIMED_END, eventName, 0L, analyticsParameters, uiAvailable, containerTypeName,
                containerStateName, component, category, eventCounter.getAndIncrement(), trigger
            )

        this.listeners?.forEach {
            if (mask == 0 || (mask and 0x2) != 0) {
                it.sendEvent(e)
            }
        }
    }

    /**
     * Sends each event type to its handler; timed events ignore listeners and uiWidgetInteracted.
     */
    fun logEventOfType(
        eventName: String?,
        eventType: YSNEventType,
        value: Long,
        uiAvailable: Boolean,
        parameters: Map<String, Any?>?,
        listeners: List<Any>?,
        mask: Int,
        component: String?,
        category: String?,
        trigger: YSNEventTrigger?,
        uiWidgetInteracted: Boolean?
    ) {
        when (eventType) {
            YSNEventType.TIMED_START ->
                logTimedStart(
                    eventName,
                    value,
                    uiAvailable,
                    parameters,
                    mask,
                    component,
                    category,
                    trigger
                )

            YSNEventType.TIMED_END ->
                logTimedEnd(
                    eventName,
                    value,
                    uiAvailable,
                    parameters,
                    mask,
                    component,
                    category,
                    trigger
                )

            // A notification event with an UNCATEGORIZED trigger is relabelled NOTIFICATION. Any
            // other trigger, null included, passes through unchanged.
            YSNEventType.NOTIFICATION ->
                logEvent(
                    eventName,
                    value,
                    eventType,
                    uiAvailable,
                    parameters,
                    listeners,
                    mask,
                    component,
                    if (trigger === YSNEventTrigger.UNCATEGORIZED)
                        YSNEventTrigger.NOTIFICATION
                    else
                        trigger,
                    uiWidgetInteracted
                )

            else ->
                logEvent(
                    eventName,
                    value,
                    eventType,
                    uiAvailable,
                    parameters,
                    listeners,
                    mask,
                    component,
                    trigger,
                    uiWidgetInteracted
                )
        }
    }

    /**
     * UNKNOWN becomes the cached device id when one exists, or APP otherwise; every other type
     * keeps its own name, and null gives "null".
     */
    fun getContainerTypeName(containerType: ContainerType?): String {
        var containerTypeName: String = containerType.toString()
        if (containerType === ContainerType.UNKNOWN) {
            containerTypeName = ContainerType.APP.toString()
            val cachedDeviceId = this.contextProvider?.cachedDeviceId
            if (cachedDeviceId != null) {
                containerTypeName = cachedDeviceId
            }
        }
        return containerTypeName
    }

    /**
     * Sends each stored batch to every listener and to the executor, then sends every global param
     * that was stored before initialization.
     */
    fun flushBatches() {
        for (batch in batches) {
            val key = batch.key
            val value = batch.value
            listeners?.forEach { it1 ->
                with(it1) {
                    // Looked up inside the listener loop. With no listeners, a missing YI13n goes
                    // unnoticed; with one or more listeners, the flush throws
                    // IllegalStateException at the first batch.
                    val yi13n = Yi13nImpl.getInstance()
                        ?: throw IllegalStateException("YI13n is not initialized. Make sure Snoopy is initialized")
                    val yi13nImpl = yi13n as Yi13nImpl
                    yi13nImpl.submit(ActorJob(yi13nImpl, 9, key, value))
                    if (this.logLevel.getVal() >= YSNLogLevel.YSNLogLevelBasic.getVal()) {
                        DebugLogger.logMessage("Batch - $key:$value")
                    }
                }
            }
            // After each batch, the event logging listeners are notified on AnalyticsManager's
            // executor. This is skipped when that manager is not initialized or has no executor.
            if (AnalyticsManager.initialized) {
                if (AnalyticsManager.initialized) {
                    AnalyticsManager.instance.executor?.execute { AnalyticsManager.notifyEventLoggingListeners() }
                }
            }
        }

        // Each queued param goes through sendParam, which notifies the event logging listeners
        // once per param.
        for (param in globalParams) {
            val key = param.key
            val value = param.value
            sendParam(key, value)
        }
    }

    /**
     * Leaves batches as it is. It only submits a BpUpdateTask for each listener, and it throws
     * when there is a listener but no YI13n instance.
     */
    fun removeBatch(batch: String) {
        listeners?.forEach {
            with(it) {
                val yi13n = Yi13nImpl.getInstance()
                    ?: throw IllegalStateException("YI13n is not initialized. Make sure Snoopy is initialized")
                val yi13nImpl = yi13n as Yi13nImpl
                yi13nImpl.submit(BpUpdateTask(yi13nImpl, batch, 3))

                if (this.logLevel.getVal() >= YSNLogLevel.YSNLogLevelBasic.getVal()) {
                    DebugLogger.logMessage("Remove batch - $batch")
                }
            }
        }

        if (AnalyticsManager.initialized) {
            if (AnalyticsManager.initialized) {
                AnalyticsManager.instance.executor?.execute { AnalyticsManager.notifyEventLoggingListeners() }
            }
        }
    }

    /**
     * A null value goes to each store's setParam unchanged. The change notification follows
     * whether or not any store exists.
     */
    fun sendParam(key: String, value: String?) {
        listeners?.forEach {
            with(it) {
                setParam(key, value)
            }
        }

        if (AnalyticsManager.initialized) {
            if (AnalyticsManager.initialized) {
                AnalyticsManager.instance.executor?.execute { AnalyticsManager.notifyEventLoggingListeners() }
            }
        }
    }

    /**
     * Synchronized on this manager, so concurrent setGlobalParam calls run one at a time, and the
     * check of initialized and the store or send stay together.
     */
    @Synchronized
    fun setGlobalParam(key: String, value: String?) {
        // tsrc, _pnr and _dtr go to YI13n as key tasks, so they are never stored or sent with
        // sendParam.
        if (key == "tsrc") {
            // These keys throw IllegalStateException at once when YI13n has no instance, even
            // before initialization, unlike other keys, which are only queued then.
            val yi13n = Yi13nImpl.getInstance()
                ?: throw IllegalStateException("YI13n is not initialized. Make sure Snoopy is initialized")
            val yi13nImpl = yi13n as Yi13nImpl
            yi13nImpl.submit(BpUpdateTask(yi13nImpl, value, 0))
        } else if (key == "_pnr") {
            val yi13n = Yi13nImpl.getInstance()
                ?: throw IllegalStateException("YI13n is not initialized. Make sure Snoopy is initialized")
            val yi13nImpl = yi13n as Yi13nImpl
            yi13nImpl.submit(BpUpdateTask(yi13nImpl, value, 1))
        } else if (key == "_dtr") {
            val yi13n = Yi13nImpl.getInstance()
                ?: throw IllegalStateException("YI13n is not initialized. Make sure Snoopy is initialized")
            val yi13nImpl = yi13n as Yi13nImpl
            yi13nImpl.submit(BpUpdateTask(yi13nImpl, value, 2))
        } else if (key == "prop") {
            // prop is never set here; it is only logged at basic log level or above.
            if (this.logLevel.getVal() >= YSNLogLevel.YSNLogLevelBasic.getVal()) {
                val message = "Global param $key not set! The value should be an Integer"
                if (com.google.internal.firebase.inappmessaging.v1.sdkserving.q.b_4 <= 3) {
                    Log.d("\$NPY", message)
                }
            }
        } else if (!initialized) {
            // For example, ("lang", " ") is dropped while uninitialized, though the same pair
            // would be sent once initialized. An existing key is overwritten by its newer value.
            if (!key.isBlank() &&
                value != null &&
                !value.isBlank()
            ) {
                this.globalParams.put(key, value)
            }
        } else {
            // After initialization nothing is stored: the value, null included, goes straight to
            // the stores.
            this.sendParam(key, value)
        }
    }
}
